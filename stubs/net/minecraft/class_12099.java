// Stand-in for Minecraft's permission level (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_12099 {
    /** Op level 2, moderators. */
    public static final class_12099 field_63209 = new class_12099(2);
    /** Op level 4, owners. */
    public static final class_12099 field_63211 = new class_12099(4);

    final int level;

    private class_12099(int level) {
        this.level = level;
    }
}
