/*
 * Builds one packet about a target and sends it through the viewer's field_13987, so each call
 * changes only what that one viewer is told, matching the per-viewer loops in VanishManager.
 * Hiding uses a tab removal by UUID, an entity removal by entity id and an equipment packet with
 * every slot empty, while showing re-adds the tab entry and sends the target's real items.
 */
package com.sytara.vanish;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2703;
import net.minecraft.class_2716;
import net.minecraft.class_2744;
import net.minecraft.class_3222;
import net.minecraft.class_7828;

public final class VanishPackets {

    private VanishPackets() {
    }

    /**
     * Removal is by UUID, while showInTab builds its entry from the player object itself.
     */
    public static void hideFromTab(class_3222 target, class_3222 viewer) {
        viewer.field_13987.method_14364(new class_7828(List.of(target.method_5667())));
    }

    public static void showInTab(class_3222 target, class_3222 viewer) {
        viewer.field_13987.method_14364(class_2703.method_43886(List.of(target)));
    }

    /**
     * Every slot carries class_1799.field_8037, so the viewer is told about none of the target's
     * items.
     */
    public static void sendEmptyEquipment(class_3222 target, class_3222 viewer) {
        viewer.field_13987.method_14364(
                new class_2744(target.method_5628(), buildEquipment(target, true))
        );
    }

    public static void sendFullEquipment(class_3222 target, class_3222 viewer) {
        viewer.field_13987.method_14364(
                new class_2744(target.method_5628(), buildEquipment(target, false))
        );
    }

    /**
     * A one-element int array holding the target's entity id.
     */
    public static void removeEntity(class_3222 target, class_3222 viewer) {
        viewer.field_13987.method_14364(new class_2716(new int[]{target.method_5628()}));
    }

    /**
     * Always six entries in a fixed slot order, matching the initial capacity; empty puts
     * class_1799.field_8037 in every slot, otherwise each slot is read from target.method_6118 at
     * call time.
     */
    private static List<Pair<class_1304, class_1799>> buildEquipment(class_3222 target, boolean empty) {
        List<Pair<class_1304, class_1799>> items = new ArrayList<>(6);
        items.add(Pair.of(class_1304.field_6173, empty ? class_1799.field_8037 : target.method_6118(class_1304.field_6173)));
        items.add(Pair.of(class_1304.field_6171, empty ? class_1799.field_8037 : target.method_6118(class_1304.field_6171)));
        items.add(Pair.of(class_1304.field_6169, empty ? class_1799.field_8037 : target.method_6118(class_1304.field_6169)));
        items.add(Pair.of(class_1304.field_6174, empty ? class_1799.field_8037 : target.method_6118(class_1304.field_6174)));
        items.add(Pair.of(class_1304.field_6172, empty ? class_1799.field_8037 : target.method_6118(class_1304.field_6172)));
        items.add(Pair.of(class_1304.field_6166, empty ? class_1799.field_8037 : target.method_6118(class_1304.field_6166)));
        return items;
    }
}
