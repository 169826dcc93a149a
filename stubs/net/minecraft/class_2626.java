// Stand-in for Minecraft's ClientboundBlockUpdatePacket (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2626 implements class_2596<Object> {
    private final class_2338 pos;

    public class_2626(class_1937 level, class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 method_11309() {
        return pos;
    }
}
