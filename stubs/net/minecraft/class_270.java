// Stand-in for Minecraft's Team (not the real game): only the members this mod calls.
package net.minecraft;

public abstract class class_270 {
    /** CollisionRule. */
    public enum class_271 {
        field_1435
    }

    /** Visibility. */
    public enum class_272 {
        field_1443
    }
}
