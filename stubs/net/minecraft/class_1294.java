// Stand-in for Minecraft's MobEffects (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5905 = new class_1291("invisibility");

    private class_1294() {
    }
}
