package com.sytara;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytara.audit.AuditLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the stand-in server once for a test class, in a clean game directory. Each test class
 * runs in a JVM of its own, as the mod keeps its state in static fields.
 */
public abstract class ServerTestBase {
    protected static Main main;
    protected static MinecraftServer server;

    @BeforeAll
    static void startServer() throws IOException {
        deleteTree(gameDir().resolve("config"));
        deleteTree(gameDir().resolve("logs"));
        main = new Main();
        server = main.server;
    }

    protected static Path gameDir() {
        return FabricLoader.getInstance().getGameDir();
    }

    protected static Path configFile(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve("sytara").resolve(name);
    }

    /** Types the lines into the console and returns what it printed. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(main.run(line));
        }
        return out.toString();
    }

    protected static class_3222 player(String name) {
        return server.method_3760().method_14566(name);
    }

    /** The audit records with that action, oldest first. */
    protected static List<JsonObject> audit(String action) throws IOException {
        Path log = AuditLogger.getLogPath();
        if (!Files.exists(log)) {
            return List.of();
        }
        return Files.readAllLines(log).stream().map(line -> JsonParser.parseString(line).getAsJsonObject())
            .filter(record -> record.get("action").getAsString().equals(action)).collect(Collectors.toList());
    }

    protected static JsonObject lastAudit(String action) throws IOException {
        List<JsonObject> records = audit(action);
        return records.get(records.size() - 1);
    }

    /** Runs the stand-in server as its own process in that directory, without the test classes, and returns its output. */
    protected static String runProcess(Path dir, String... lines) throws Exception {
        String classPath = Stream.of(System.getProperty("java.class.path").split(File.pathSeparator))
            .filter(entry -> !entry.endsWith("test-classes")).collect(Collectors.joining(File.pathSeparator));
        Files.createDirectories(dir);
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", classPath, Main.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
        process.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor(30, TimeUnit.SECONDS);
        return out;
    }

    protected static void deleteTree(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> paths = Files.walk(path)) {
                for (Path p : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }
}
