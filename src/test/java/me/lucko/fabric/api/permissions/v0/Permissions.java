// Test stand-in for the permissions API that Perms looks up by reflection: nodes granted or denied by a test, by source name.
package me.lucko.fabric.api.permissions.v0;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2168;

public final class Permissions {
    private static final Map<String, Boolean> NODES = new HashMap<>();

    private Permissions() {
    }

    public static void set(String sourceName, String node, boolean value) {
        NODES.put(sourceName + " " + node, value);
    }

    /** A node the test did not set gives null, so Perms falls back to the op level. */
    public static Boolean check(class_2168 source, String node, int defaultLevel) {
        return NODES.get(source.method_9214() + " " + node);
    }

    public static boolean check(class_2168 source, String node, boolean defaultValue) {
        return NODES.getOrDefault(source.method_9214() + " " + node, defaultValue);
    }
}
