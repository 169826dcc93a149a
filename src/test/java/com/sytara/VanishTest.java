/*
 * Tests vanish end to end. It covers what players who cannot see receive when someone vanishes or
 * reappears, the team swap and its saved previousTeam, and the list and notices filtered by the
 * sytara.vanish.see and sytara.vanish.notify nodes. It also covers staying hidden on rejoin and
 * from later joiners, the indicator effect renewed on a twenty-tick cycle, and detection of a
 * vanished name inside chat components. Each test leaves its players unvanished.
 */
package com.sytara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytara.vanish.VanishManager;

import java.nio.file.Files;

import me.lucko.fabric.api.permissions.v0.Permissions;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class VanishTest extends ServerTestBase {
    @Test
    void vanishOnHidesThePlayerAndOffShowsThemOnTheirTeamAgain() throws Exception {
        // Val is level 4 on team red, Ned has no level and Sam has level 2. Ned is expected to get
        // the leaving packets and message, and Sam only the staff notice.
        run("join Val 4", "join Ned", "join Sam 2", "team Val red");
        String out = run("Val /sytara vanish on");
        assertTrue(out.contains("[Val] action bar: You are now vanished."), out);
        assertTrue(out.contains("[Ned] packet class_7828\n[Ned] packet class_2716\n[Ned] packet class_2744\n"
            + "[Ned] chat: multiplayer.player.left[Val]"), out);
        assertTrue(out.contains("[Sam] chat: Val vanished."), out);
        assertFalse(out.contains("[Sam] chat: multiplayer.player.left"), out);
        class_3222 val = player("Val");
        // method_5701, field_5960 and method_5767 all become true on vanish and false again on
        // vanish off.
        assertTrue(val.method_5701() && val.field_5960 && val.method_5767());
        // The player moves to sytara_vanished, and the old team is saved in vanished.json under
        // the player's method_5667 string so that off can restore red.
        assertEquals("sytara_vanished", server.method_3845().method_1164("Val").method_1197());
        JsonObject saved = JsonParser.parseString(Files.readString(configFile("vanished.json"))).getAsJsonObject();
        assertEquals("red", saved.getAsJsonObject(val.method_5667().toString()).get("previousTeam").getAsString());
        JsonObject on = lastAudit("vanish_on");
        assertTrue(on.get("vanishSilent").getAsBoolean() && on.get("vanishNoClip").getAsBoolean() && on.get("vanishInvisible").getAsBoolean());
        assertEquals("sytara_vanished", on.get("vanishTeam").getAsString());
        assertTrue(run("Val /sytara vanish on").contains("[Val] chat: You are already vanished."));

        out = run("Val /sytara vanish off");
        // On off, Ned gets class_2703 and class_2744 and then the join message.
        assertTrue(out.contains("[Ned] packet class_2703\n[Ned] packet class_2744\n[Ned] chat: multiplayer.player.joined[Val]"), out);
        assertTrue(out.contains("[Sam] chat: Val is no longer vanished."), out);
        assertEquals("red", server.method_3845().method_1164("Val").method_1197());
        assertFalse(val.method_5701() || val.field_5960 || val.method_5767());
        assertFalse(lastAudit("vanish_off").get("vanishSilent").getAsBoolean());
        assertTrue(run("/sytara vanish on").contains("[console] Only players can use vanish."));
    }

    @Test
    void listVanishedPlayersSortedAndOnlyToThoseWhoCanSee() throws Exception {
        // This empty-list call is the first of the two vanish_list records counted below.
        assertTrue(run("/sytara vanish list").contains("[console] No vanished players."));
        run("join bea 4", "join Al 4", "join Lou 4", "bea /sytara vanish on", "Al /sytara vanish on");
        // Al sorts before bea.
        assertTrue(run("Lou /sytara vanish list").contains("[Lou] chat: Vanished players\n- Al\n- bea\n"));
        // Without sytara.vanish.see the list command is not offered to Lou, and that attempt
        // writes no record.
        Permissions.set("Lou", "sytara.vanish.see", false);
        assertTrue(run("Lou /sytara vanish list").contains("[Lou] chat: Unknown or incomplete command"));
        assertEquals(2, audit("vanish_list").size());
        run("bea /sytara vanish off", "Al /sytara vanish off");
    }

    @Test
    void aVanishedPlayerStaysHiddenOnRejoinAndFromJoiningViewers() {
        // Ola joins while Raf is away, so Raf's rejoin must be hidden from a player already
        // online: Ola gets class_7828 and no join message.
        run("join Raf 4", "Raf /sytara vanish on", "quit Raf", "join Ola");
        String out = run("join Raf 4");
        assertTrue(out.contains("[Raf] action bar: You are still vanished."), out);
        assertTrue(out.contains("[Ola] packet class_7828"), out);
        assertFalse(out.contains("[Ola] chat:"), out);
        // A later joiner gets the same three packets as on vanish on, and the next tick sends Pia
        // class_7828 again.
        out = run("join Pia");
        assertTrue(out.contains("[Pia] packet class_7828\n[Pia] packet class_2716\n[Pia] packet class_2744"), out);
        assertTrue(run("tick").contains("[Pia] packet class_7828"));
        run("Raf /sytara vanish off");
    }

    @Test
    void theIndicatorIsRenewedOnTheTwentiethTickOnceUnderFortyAndSprintingStops() {
        run("join Ina 4", "Ina /sytara vanish on");
        class_3222 ina = player("Ina");
        // This counts the ticks until method_3780() reaches the next multiple of 20, from 1 to 20;
        // at 37, 20 - 17 gives 3.
        int toBoundary = 20 - server.method_3780() % 20;
        run("tick " + toBoundary);
        // At that boundary the effect, set to 60 on vanish, has 60 - 3 = 57 left, which is not
        // under 40, so it is not renewed.
        assertEquals(60 - toBoundary, ina.method_6112(class_1294.field_5905).method_5584());
        ina.method_5728(true);
        run("tick 19");
        assertFalse(ina.method_5624());
        // 19 ticks later it reads 41 - 3 = 38, and the sprint set by method_5728(true) is expected
        // to be off.
        assertEquals(41 - toBoundary, ina.method_6112(class_1294.field_5905).method_5584());
        // This tick is the next boundary, and the remaining 37 is under 40, so the effect is set
        // back to 60.
        run("tick");
        class_1293 effect = ina.method_6112(class_1294.field_5905);
        assertEquals(60, effect.method_5584());
        assertFalse(effect.method_5581());
        assertTrue(effect.method_5592());
        // Vanish off removes the effect.
        run("Ina /sytara vanish off");
        assertNull(ina.method_6112(class_1294.field_5905));
    }

    @Test
    void staffNoticesReachOnlyViewersWithTheNotifyNodeWhoCanSee() {
        run("join Uma 4", "join Vic 2", "join Wes 2");
        // Wes lacks see and Vic lacks notify, so neither gets Uma's notices, while Xan, level 2
        // with neither node changed, does.
        Permissions.set("Wes", "sytara.vanish.see", false);
        Permissions.set("Vic", "sytara.vanish.notify", false);
        String out = run("Uma /sytara vanish on", "Uma /sytara vanish off");
        assertFalse(out.contains("[Vic] chat: Uma"), out);
        assertFalse(out.contains("[Wes] chat: Uma"), out);
        run("join Xan 2");
        assertTrue(run("Uma /sytara vanish on").contains("[Xan] chat: Uma vanished."));
        run("Uma /sytara vanish off");
    }

    @Test
    void messagesNamingAVanishedPlayerAreFoundByWholeName() {
        run("join Zoe 4", "join Eve", "Zoe /sytara vanish on");
        class_3222 eve = player("Eve");
        // A match needs a component whose whole text is Zoe, whether it is the top component, a
        // method_43469 argument or a sibling. Zoe inside a longer text does not count.
        assertTrue(VanishManager.shouldHideMessageFrom(eve, class_2561.method_43470("Zoe")));
        assertTrue(VanishManager.shouldHideMessageFrom(eve, class_2561.method_43469("chat.type.text", class_2561.method_43470("Zoe"), "hi")));
        class_2561 withSibling = class_2561.method_43470("<");
        withSibling.method_10855().add(class_2561.method_43470("Zoe"));
        assertTrue(VanishManager.shouldHideMessageFrom(eve, withSibling));
        assertFalse(VanishManager.shouldHideMessageFrom(eve, class_2561.method_43470("Zoe was here")));
        // Zoe's name is not hidden from Zoe herself, and after vanish off it is no longer hidden
        // from Eve.
        assertFalse(VanishManager.shouldHideMessageFrom(player("Zoe"), class_2561.method_43470("Zoe")));
        run("Zoe /sytara vanish off");
        assertFalse(VanishManager.shouldHideMessageFrom(eve, class_2561.method_43470("Zoe")));
    }
}
