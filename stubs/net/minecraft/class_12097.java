// Stand-in for Minecraft's permission set of a command source (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_12097 {
    private final int opLevel;

    public class_12097(int opLevel) {
        this.opLevel = opLevel;
    }

    /** True when the source's op level reaches that level. */
    public boolean hasPermission(class_12099 level) {
        return opLevel >= level.level;
    }
}
