// Stand-in for Minecraft's ClientboundSoundEntityPacket (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2765 implements class_2596<Object> {
    private final int entityId;

    public class_2765(int entityId) {
        this.entityId = entityId;
    }

    public int method_11883() {
        return entityId;
    }
}
