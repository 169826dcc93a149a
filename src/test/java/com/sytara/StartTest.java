/*
 * Checks startup behavior. It covers the default settings.json, command registration on a
 * dedicated server but not an integrated one, and frozen and vanished state kept across a restart
 * in separate processes. It also checks that malformed state files are moved aside and that the
 * mixin config lists exactly the classes in the mixin source folder. The process tests clear their
 * own directories first, so earlier runs leave nothing behind.
 */
package com.sytara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTestBase {
    @Test
    void startWritesDefaultSettingsAndRegistersCommandsOnADedicatedServerOnly() throws Exception {
        // startServer cleared config before the server started, so these are the values written on
        // first start.
        JsonObject settings = JsonParser.parseString(Files.readString(configFile("settings.json"))).getAsJsonObject();
        assertEquals(2, settings.get("configVersion").getAsInt());
        assertTrue(settings.get("auditLogEnabled").getAsBoolean());
        assertTrue(settings.get("broadcastToOps").getAsBoolean());
        assertTrue(settings.get("vanishSeeOpFallback").getAsBoolean());

        // The command and its co alias each return 1 when run from the console.
        assertEquals(1, main.dispatcher.execute("sytara", main.console()));
        assertEquals(1, main.dispatcher.execute("co help", main.console()));

        // A fresh dispatcher registered with field_25421 gets no sytara command, so executing it
        // throws.
        CommandDispatcher<class_2168> integrated = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(integrated, new class_7157(), class_2170.class_5364.field_25421);
        assertThrows(CommandSyntaxException.class, () -> integrated.execute("sytara", main.console()));
    }

    @Test
    void frozenAndVanishedPlayersSurviveARestart() throws Exception {
        Path dir = gameDir().resolve("restart");
        deleteTree(dir);
        // The first process sets up the state. runProcess sends stop after the lines, and the
        // second process starts from whatever the first left in the directory.
        runProcess(dir, "join Ann 4", "join Ben", "team Ann red", "Ann /sytara freeze Ben on", "Ann /sytara vanish on");

        // Ben joins before Ann. Moving him and ticking checks that the reloaded anchor pulls him
        // back to the block 0, 64, 0, which is 0.5 rounded down.
        String out = runProcess(dir, "join Ben", "join Ann 4", "move Ben 9 64 9", "tick", "/sytara inspect Ben",
            "/sytara freeze list", "/sytara vanish list");
        assertTrue(out.contains("Position: 0, 64, 0"), out);
        assertTrue(out.contains("- Ben @ minecraft:overworld @ 0.50, 64.00, 0.50"), out);
        assertTrue(out.contains("[Ann] action bar: You are still vanished."), out);
        assertTrue(out.contains("Vanished players\n- Ann"), out);
    }

    @Test
    void malformedStateFilesAreMovedAsideAndTheSetsStartEmpty() throws Exception {
        Path dir = gameDir().resolve("malformed");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("config/sytara"));
        // One file is not JSON and the other is JSON of the wrong shape, so both must be moved
        // aside.
        Files.writeString(dir.resolve("config/sytara/frozen.json"), "{not json");
        Files.writeString(dir.resolve("config/sytara/vanished.json"), "[1, 2]");

        String out = runProcess(dir, "/sytara freeze list", "/sytara vanish list");
        assertTrue(out.contains("No frozen players."), out);
        assertTrue(out.contains("No vanished players."), out);
        try (Stream<Path> files = Files.list(dir.resolve("config/sytara"))) {
            // Trailing digits are stripped from each name, so the check does not depend on the
            // number added after malformed-.
            Set<String> names = files.map(p -> p.getFileName().toString().replaceAll("\\d+$", "")).collect(Collectors.toSet());
            assertTrue(names.containsAll(Set.of("frozen.json.malformed-", "vanished.json.malformed-")), names.toString());
        }
    }

    @Test
    void theMixinConfigListsEveryMixinClassOnce() throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
            getClass().getResourceAsStream("/sytara.mixins.json"))).getAsJsonObject();
        assertEquals("com.sytara.mixin", config.get("package").getAsString());
        List<String> listed = config.getAsJsonArray("mixins").asList().stream().map(e -> e.getAsString()).toList();
        Set<String> sources;
        // The source files are read two levels above the game directory, in the mixin package
        // folder.
        try (Stream<Path> files = Files.list(Path.of(gameDir().getParent().getParent().toString(), "src/main/java/com/sytara/mixin"))) {
            sources = files.map(p -> p.getFileName().toString().replace(".java", "")).collect(Collectors.toSet());
        }
        // Set equality proves the same names appear on both sides. Equal sizes also rule out a
        // name listed twice, which the set would hide. Class.forName proves each listed class
        // loads, and the final check stops an empty folder and an empty list from passing.
        assertEquals(sources, new HashSet<>(listed));
        assertEquals(listed.size(), sources.size());
        for (String name : listed) {
            Class.forName("com.sytara.mixin." + name);
        }
        assertFalse(listed.isEmpty());
    }
}
