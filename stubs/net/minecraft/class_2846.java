// Stand-in for Minecraft's ServerboundPlayerActionPacket (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2846 implements class_2596<Object> {
    private final class_2847 action;

    public class_2846(class_2847 action) {
        this.action = action;
    }

    public class_2847 method_12363() {
        return action;
    }

    /** Action. */
    public enum class_2847 {
        field_12970,
        field_12975
    }
}
