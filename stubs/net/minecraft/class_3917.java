// Stand-in for Minecraft's MenuType (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_3917 {
    /** GENERIC_9x5. */
    public static final class_3917 field_18667 = new class_3917();
}
