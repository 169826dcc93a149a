// Stand-in for Minecraft's EntityReference (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.UUID;

public record class_10583<T>(UUID uuid) {
    /** The living entity with that UUID in that level, or null. */
    public static class_1309 method_73301(class_10583<class_1309> reference, class_1937 level) {
        if (reference == null) {
            return null;
        }
        class_3222 player = level.method_8503().method_3760().method_14602(reference.uuid());
        return player != null && player.method_73183() == level ? player : null;
    }
}
