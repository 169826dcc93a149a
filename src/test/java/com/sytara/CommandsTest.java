/*
 * Covers the command tree as a whole. It checks which players reach which /sytara subcommands by
 * permission node or op level, the help text and its /co alias, and what inspect prints and
 * records. It also checks how reload rewrites a badly typed settings.json and applies it at once.
 * The number after a name in a join line is that player's op level.
 */
package com.sytara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytara.vanish.VanishManager;

import java.nio.file.Files;

import me.lucko.fabric.api.permissions.v0.Permissions;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTestBase {
    @Test
    void helpListsTheCommandsAndTheInvLineOnlyWithTheInvNode() throws Exception {
        // Hana and Dee have op level 2 and Ivo has level 4, so only Ivo is expected to get the inv
        // line.
        run("join Hana 2", "join Ivo 4", "join Dee 2");
        int helps = audit("help").size();
        String out = run("Hana /sytara help");
        // The prefix is matched whole, so the help must open with its own line and then the freeze
        // line.
        assertTrue(out.startsWith("[Hana] chat: SytaRa commands:\n/sytara help\n/sytara freeze <player> on|off\n"), out);
        assertTrue(out.contains("/sytara audit <player> <date>\n/sytara reload"), out);
        assertFalse(out.contains("/sytara inv"), out);
        // A bare /sytara prints the same help, here with the inv line for the level-4 player.
        assertTrue(run("Ivo /sytara").contains("\n/sytara inv <player>\n"));
        assertTrue(run("/co").contains("[console] SytaRa commands:"));
        assertEquals("help", lastAudit("help").get("action").getAsString());
        // The three new help records come from Hana, Ivo and the console through /co.
        assertEquals(helps + 3, audit("help").size());

        // Denying sytara.help overrides Dee's op level. /sytara then answers with a permission
        // message while /co help is not offered at all, and neither writes a help record.
        Permissions.set("Dee", "sytara.help", false);
        assertTrue(run("Dee /sytara").contains("[Dee] chat: You do not have permission to use this command."));
        assertTrue(run("Dee /co help").contains("[Dee] chat: Unknown or incomplete command"));
        assertEquals(helps + 3, audit("help").size());
    }

    @Test
    void withoutThePermissionsApiInvReloadAndVanishNeedOpLevelFourAndTheRestTwo() {
        // Mo is level 2, Ops is level 4 and Pal has no level.
        run("join Mo 2", "join Ops 4", "join Pal");
        for (String command : new String[] {"inv Pal", "reload", "vanish on"}) {
            assertTrue(run("Mo /sytara " + command).contains("[Mo] chat: Unknown or incomplete command"), command);
            // Ops passes each command, and vanish on leaves Ops vanished, so the last line of the
            // test turns it off for later tests.
            assertFalse(run("Ops /sytara " + command).contains("Unknown or incomplete command"), command);
        }
        for (String command : new String[] {"freeze list", "inspect Pal", "audit Pal last 1", "help"}) {
            assertFalse(run("Mo /sytara " + command).contains("Unknown or incomplete command"), command);
        }
        // With no level, even the bare command is unknown.
        assertTrue(run("Pal /sytara").contains("[Pal] chat: Unknown or incomplete command"));
        run("Ops /sytara vanish off");
    }

    @Test
    void inspectReportsThePlayer() throws Exception {
        // Positions print rounded down, so 10.7 gives 10 and -3.2 gives -4.
        run("join Rex", "move Rex 10.7 65 -3.2 the_nether");
        String out = run("/sytara inspect Rex");
        assertTrue(out.contains("[console] Inspect Rex\nUUID: " + player("Rex").method_5667()
            + "\nDimension: ResourceKey[minecraft:dimension / minecraft:the_nether]\nPosition: 10, 65, -4\n"
            + "Health: 20.0\nFood: 20\nGameMode: survival\nPing: unknown"), out);
        // A console record is marked as a console actor with no actorUuid and is named Server. It
        // keeps the command without its slash, and takes serverWorld from the console's overworld
        // rather than Rex's dimension. Freeze and vanish fields are absent.
        JsonObject record = lastAudit("inspect");
        assertEquals("console", record.get("actorType").getAsString());
        assertFalse(record.has("actorUuid"));
        assertEquals("Server", record.get("actorName").getAsString());
        assertEquals("sytara inspect Rex", record.get("command").getAsString());
        assertEquals("Rex", record.get("targetName").getAsString());
        assertEquals("ResourceKey[minecraft:dimension / minecraft:overworld]", record.get("serverWorld").getAsString());
        assertTrue(record.has("ts") && record.has("serverPos") && !record.has("anchorWorld") && !record.has("vanishTeam"));
    }

    @Test
    void reloadNormalizesBadSettingsAndAppliesThem() throws Exception {
        run("join Tia 4");
        // Every known value has the wrong type: configVersion is a string, one boolean is a string
        // and the other an array. extra is not a known key.
        Files.writeString(configFile("settings.json"),
            "{\"configVersion\": \"2.7\", \"auditLogEnabled\": \"yes\", \"broadcastToOps\": [true], \"extra\": 1}");
        assertTrue(run("/sytara reload").contains("[console] SytaRa config reloaded."));
        JsonObject settings = JsonParser.parseString(Files.readString(configFile("settings.json"))).getAsJsonObject();
        // The file is rewritten with configVersion 2, the string yes read as false, the array read
        // as true, the missing vanishSeeOpFallback filled in as true, and extra dropped.
        assertEquals(2, settings.get("configVersion").getAsInt());
        assertFalse(settings.get("auditLogEnabled").getAsBoolean());
        assertTrue(settings.get("broadcastToOps").getAsBoolean());
        assertTrue(settings.get("vanishSeeOpFallback").getAsBoolean());
        assertFalse(settings.has("extra"));
        // Audit logging is now off, so this inspect adds no record.
        int inspects = audit("inspect").size();
        run("/sytara inspect Tia");
        assertEquals(inspects, audit("inspect").size());

        // With the op fallback off, level-4 Tia can no longer see vanished players. The number 2.7
        // is written back as 2, and the missing auditLogEnabled turns logging on again.
        Files.writeString(configFile("settings.json"), "{\"vanishSeeOpFallback\": false, \"configVersion\": 2.7}");
        run("/sytara reload");
        assertFalse(VanishManager.canSee(player("Tia")));
        assertEquals(2, JsonParser.parseString(Files.readString(configFile("settings.json"))).getAsJsonObject().get("configVersion").getAsInt());
        run("/sytara inspect Tia");
        assertEquals(inspects + 1, audit("inspect").size());

        // An array instead of an object resets the settings, so Tia can see again.
        Files.writeString(configFile("settings.json"), "[1]");
        run("/sytara reload");
        assertTrue(VanishManager.canSee(player("Tia")));
    }
}
