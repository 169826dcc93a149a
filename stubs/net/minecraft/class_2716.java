// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2716 implements class_2596<Object> {
    private final int[] entityIds;

    public class_2716(int... entityIds) {
        this.entityIds = entityIds;
    }
}
