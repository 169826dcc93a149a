// Stand-in for Minecraft's ServerGamePacketListenerImpl (not the real game): only the members this mod calls.
package net.minecraft;

public class class_3244 extends class_8609 {
    public class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }
}
