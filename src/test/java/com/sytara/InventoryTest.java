/*
 * Tests the inventory view that a level-4 player opens on another player. It checks where the
 * target's and the viewer's slots appear in the menu and how clicks move items between the two. It
 * also checks that a second open, or the target leaving, writes an inv_close record.
 */
package com.sytara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class InventoryTest extends ServerTestBase {
    @Test
    void theMenuShowsAndEditsTheTargetsGearAndInventory() throws Exception {
        run("join Ada 4", "join Bo", "give Bo diamond_sword", "give Bo dirt 10", "give Ada gold_helmet", "give Ada stone 5");
        class_3222 bo = player("Bo");
        bo.method_5673(class_1304.field_6174, new class_1799("iron_chestplate", 1));
        bo.method_5673(class_1304.field_6171, new class_1799("shield", 1));
        bo.method_31548().method_5447(20, new class_1799("stone", 60));
        String out = run("Ada /sytara inv Bo");
        // The target's chest armor shows at slot 1 and the offhand at 4. Main slots 9 to 35 keep
        // their numbers, hotbar slot i shows at 36 + i, and the viewer's slot i at 72 + i, so
        // Ada's slots 0 and 1 give 72 and 73.
        assertTrue(out.contains("[Ada] menu slot 1: 1 iron_chestplate\n[Ada] menu slot 4: 1 shield\n"
            + "[Ada] menu slot 20: 60 stone\n[Ada] menu slot 36: 1 diamond_sword\n[Ada] menu slot 37: 10 dirt\n"
            + "[Ada] menu slot 72: 1 gold_helmet\n[Ada] menu slot 73: 5 stone\n"), out);
        assertEquals("Bo", lastAudit("inv_open").get("targetName").getAsString());

        // Quick-moving Ada's helmet equips it on Bo's head. Her 5 stone first raise slot 20 from
        // 60 to 64, and the 1 left over goes to Bo's first free main slot, 9.
        run("click Ada 72 QUICK_MOVE", "click Ada 73 QUICK_MOVE");
        assertEquals("1 gold_helmet", bo.method_6118(class_1304.field_6169).toString());
        assertEquals("64 stone", bo.method_31548().method_5438(20).toString());
        assertEquals("1 stone", bo.method_31548().method_5438(9).toString());
        assertTrue(player("Ada").method_31548().method_5438(1).method_7960());

        // The dirt taken from 37 stays on the cursor because slot 6 takes no dirt, and after the
        // THROW on 36 the sword is still in Bo's slot 0.
        run("click Ada 37 PICKUP", "click Ada 6 PICKUP", "click Ada 6 QUICK_MOVE", "click Ada 36 THROW");
        assertEquals("10 dirt", player("Ada").field_7512.method_34255().toString());
        assertTrue(bo.method_31548().method_5438(1).method_7960());
        assertEquals("1 diamond_sword", bo.method_31548().method_5438(0).toString());
        // Placing on 44 puts the dirt in Bo's hotbar slot 8. Quick-moving the chestplate from 1
        // sends it to Ada's slot 8 and empties Bo's chest slot.
        run("click Ada 44 PICKUP", "click Ada 1 QUICK_MOVE");
        assertEquals("10 dirt", bo.method_31548().method_5438(8).toString());
        assertEquals("1 iron_chestplate", player("Ada").method_31548().method_5438(8).toString());
        assertTrue(bo.method_6118(class_1304.field_6174).method_7960());
    }

    @Test
    void closingOrTheTargetLeavingRecordsTheClose() throws Exception {
        run("join Cy 4", "join Di", "join Ed");
        int closes = audit("inv_close").size();
        // Opening Ed's view while Di's is open records one close, for Di.
        run("Cy /sytara inv Di", "Cy /sytara inv Ed");
        assertEquals(closes + 1, audit("inv_close").size());
        // After Ed quits, the next tick closes Cy's view, records the close under Ed, and returns
        // Cy to field_7498.
        run("quit Ed", "tick");
        assertEquals(closes + 2, audit("inv_close").size());
        assertSame(player("Cy").field_7498, player("Cy").field_7512);
        assertEquals("Ed", lastAudit("inv_close").get("targetName").getAsString());
        // Only players get the menu.
        assertTrue(run("/sytara inv Di").contains("[console] Only players can open inventories."));
    }
}
