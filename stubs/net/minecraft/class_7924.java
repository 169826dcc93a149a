// Stand-in for Minecraft's Registries (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_7924 {
    /** DIMENSION. */
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_12829("dimension"));

    private class_7924() {
    }
}
