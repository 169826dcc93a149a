// Stand-in for Minecraft's ClientboundSetEquipmentPacket (not the real game): only the members this mod calls.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import java.util.List;

public class class_2744 implements class_2596<Object> {
    private final int entityId;
    private final List<Pair<class_1304, class_1799>> slots;

    public class_2744(int entityId, List<Pair<class_1304, class_1799>> slots) {
        this.entityId = entityId;
        this.slots = slots;
    }

    public int method_11820() {
        return entityId;
    }
}
