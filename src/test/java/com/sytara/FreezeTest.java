/*
 * Checks freezing end to end. It covers the freeze command with its messages and records, the list
 * sorted by name, and the per-tick hold that returns a frozen player to the anchor and undoes what
 * they did. It also covers an anchor whose dimension does not resolve, and the refusal of block,
 * entity and item actions through the Fabric event callbacks, with an unfrozen player as the
 * control. The tests share one server, so each unfreezes its players at the end.
 */
package com.sytara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.sytara.state.FreezeState;

import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2596;
import net.minecraft.class_2626;
import net.minecraft.class_2649;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.junit.jupiter.api.Test;

class FreezeTest extends ServerTestBase {
    @Test
    void freezeAndUnfreezeAPlayer() throws Exception {
        run("join Mod 2", "join Fay");
        String out = run("Mod /sytara freeze Fay on");
        // The anchor is Fay's position at freeze time, the join spot, printed with two decimals.
        assertTrue(out.contains("[Mod] chat: Frozen player Fay at minecraft:overworld @ 0.50, 64.00, 0.50."), out);
        assertTrue(out.contains("[Fay] chat: You have been frozen by staff."), out);
        // freeze_on stores the anchor's world and position, and freeze_off further down still
        // carries anchorPos.
        JsonObject on = lastAudit("freeze_on");
        assertEquals("Fay", on.get("targetName").getAsString());
        assertEquals("minecraft:overworld", on.get("anchorWorld").getAsString());
        assertEquals(64.0, on.getAsJsonObject("anchorPos").get("y").getAsDouble());
        // A second on, like the second off later, changes nothing and says so.
        assertTrue(run("Mod /sytara freeze Fay on").contains("Fay is already frozen."));

        out = run("Mod /sytara freeze Fay off");
        assertTrue(out.contains("[Mod] chat: Unfrozen player Fay."), out);
        assertTrue(out.contains("[Fay] chat: You have been unfrozen."), out);
        assertNotNull(lastAudit("freeze_off").get("anchorPos"));
        assertTrue(run("Mod /sytara freeze Fay off").contains("Fay is already unfrozen."));
        assertTrue(run("Mod /sytara freeze Nobody on").contains("[Mod] chat: No player was found"));
    }

    @Test
    void listFrozenPlayersSortedByName() throws Exception {
        // Even an empty list writes a freeze_list record, which is why two are counted below.
        assertTrue(run("/sytara freeze list").contains("[console] No frozen players."));
        run("join zed", "join Amy", "/sytara freeze zed on", "move Amy 1 70 2", "/sytara freeze Amy on");
        String out = run("/sytara freeze list");
        // Amy sorts before zed. Amy's anchor is the spot she was moved to before being frozen.
        assertTrue(out.contains("Frozen players:\n- Amy @ minecraft:overworld @ 1.00, 70.00, 2.00\n"
            + "- zed @ minecraft:overworld @ 0.50, 64.00, 0.50\n"), out);
        assertEquals(2, audit("freeze_list").size());
        run("/sytara freeze zed off", "/sytara freeze Amy off");
    }

    @Test
    void aFrozenPlayerIsHeldOnTheAnchor() throws Exception {
        // Gus freezes himself at 3, 64, 3. The calls on him below, the opened menu and the move to
        // the nether all come after the anchor is set, and a single tick must undo them.
        run("join Gus 4", "join Hal", "move Gus 3 64 3", "Gus /sytara freeze Gus on");
        class_3222 gus = player("Gus");
        gus.method_5804(player("Hal"));
        gus.method_5728(true);
        gus.method_18800(1, 0, 1);
        run("Gus /sytara inv Hal", "move Gus 8 64 8 the_nether", "tick");
        // After the tick gus is back in server.method_30002(), method_5649 against the anchor is 0
        // and method_18798().field_1352 is 0. method_5765 and method_5624 are false, and the open
        // menu is closed, which writes the one inv_close record.
        assertSame(server.method_30002(), gus.method_51469());
        assertEquals(0, gus.method_5649(3, 64, 3));
        assertEquals(0, gus.method_18798().field_1352);
        assertFalse(gus.method_5765());
        assertFalse(gus.method_5624());
        assertSame(gus.field_7498, gus.field_7512);
        assertEquals(1, audit("inv_close").size());
        run("Gus /sytara freeze Gus off");
    }

    @Test
    void anAnchorWhoseDimensionDoesNotResolveIsKeptAndNotEnforced() {
        run("join Ivy", "/sytara freeze Ivy on");
        // An anchor dimension that names no world makes the hold skip this player. The move to 5,
        // 64, 5 sticks, yet the player stays frozen.
        FreezeState.getAnchor(player("Ivy").method_5667()).dimension = "Not A Dimension";
        run("move Ivy 5 64 5", "tick");
        assertEquals(0, player("Ivy").method_5649(5, 64, 5));
        assertTrue(FreezeState.isFrozen(player("Ivy")));
        run("/sytara freeze Ivy off");
    }

    @Test
    void aFrozenPlayerIsRefusedBlockAndEntityActionsAndAnotherPlayerPasses() {
        run("join Joe", "join Kim", "/sytara freeze Joe on", "tick");
        class_3222 joe = player("Joe");
        // Draining first leaves only what the refused use below sends.
        joe.field_13987.drainSent();
        // A refused use returns field_5814 and sends two class_2626 packets, one for the clicked
        // position and one for the position above it, plus two class_2649 packets.
        assertEquals(class_1269.field_5814, UseBlockCallback.EVENT.invoker().interact(joe, joe.method_51469(), class_1268.field_5808,
            new class_3965(new class_2338(1, 2, 3), class_2350.field_11036)));
        List<class_2596<?>> sent = joe.field_13987.drainSent();
        assertEquals(2, sent.stream().filter(p -> p instanceof class_2649).count());
        assertEquals(List.of(new class_2338(1, 2, 3), new class_2338(1, 3, 3)), sent.stream()
            .filter(p -> p instanceof class_2626).map(p -> ((class_2626) p).method_11309()).toList());

        // Breaking, attacking a block or Kim, and using Kim or an item all meet the same refusal,
        // and at least one further class_2649 follows.
        assertTrue(run("break Joe 1 2 3").contains("break was refused."));
        assertEquals(class_1269.field_5814, AttackBlockCallback.EVENT.invoker().interact(joe, joe.method_51469(), class_1268.field_5808, new class_2338(0, 0, 0), class_2350.field_11036));
        assertEquals(class_1269.field_5814, AttackEntityCallback.EVENT.invoker().interact(joe, joe.method_51469(), class_1268.field_5808, player("Kim"), null));
        assertEquals(class_1269.field_5814, UseEntityCallback.EVENT.invoker().interact(joe, joe.method_51469(), class_1268.field_5808, player("Kim"), null));
        assertEquals(class_1269.field_5814, UseItemCallback.EVENT.invoker().interact(joe, joe.method_51469(), class_1268.field_5808));
        assertTrue(joe.field_13987.drainSent().stream().anyMatch(p -> p instanceof class_2649));

        // Kim is not frozen, so the same actions go through: the before-break event allows the
        // break and the item use returns field_5811.
        class_3222 kim = player("Kim");
        assertTrue(run("use Kim 1 2 3", "break Kim 1 2 3").contains("use went through.\n[console] break went through."));
        assertTrue(PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(kim.method_51469(), kim, new class_2338(0, 0, 0), new class_2680(), null));
        assertEquals(class_1269.field_5811, UseItemCallback.EVENT.invoker().interact(kim, kim.method_51469(), class_1268.field_5808));
        run("/sytara freeze Joe off");
    }
}
