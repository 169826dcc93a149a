/*
 * Turns audited commands into one JSON line each. Each public entry point first checks
 * auditLogEnabled, then builds an AuditRecord with AuditRecord.from and optionally adds vanish
 * flags or a freeze anchor. It hands the record to write(), which serialises it with Gson and
 * appends it under a shared lock. A failed write only produces a warning in the mod logger; the
 * caller is never told.
 */
package com.sytara.audit;

import com.sytara.SytaRa;
import com.sytara.config.ConfigManager;
import com.sytara.state.FreezeState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * Appends one JSON object per line to logs/sytara/audit.log.jsonl under the game directory.
 * Every entry point does nothing while auditLogEnabled is false.
 */
public final class AuditLogger {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The lock only orders appends made through this class in this JVM, so two records are never
     * interleaved within one line.
     */
    private static final Object LOCK = new Object();

    private AuditLogger() {
    }

    public static void log(class_2168 source, String rawCommand, String action, class_3222 target) {
        if (!ConfigManager.get().auditLogEnabled) {
            return;
        }
        write(AuditRecord.from(source, rawCommand, action, target));
    }

    public static void logVanish(class_2168 source, String rawCommand, String action, class_3222 target, boolean silent, boolean noClip, boolean invisible, String team) {
        if (!ConfigManager.get().auditLogEnabled) {
            return;
        }
        AuditRecord record = AuditRecord.from(source, rawCommand, action, target);
        record.setVanishFlags(silent, noClip, invisible, team);
        write(record);
    }

    public static void logFreeze(class_2168 source, String rawCommand, String action, class_3222 target, FreezeState.FreezeAnchor anchor) {
        if (!ConfigManager.get().auditLogEnabled) {
            return;
        }
        AuditRecord record = AuditRecord.from(source, rawCommand, action, target);
        // With a null anchor the anchor fields stay null, and Gson leaves null fields out of the
        // JSON by default.
        if (anchor != null) {
            record.setAnchor(anchor.dimension, anchor.x, anchor.y, anchor.z, anchor.yaw, anchor.pitch, anchor.sinceEpochMs);
        }
        write(record);
    }

    private static void write(AuditRecord record) {
        // Serialisation happens outside the lock; only directory creation and the append itself
        // are serialised.
        String json = GSON.toJson(record);
        Path logPath = getLogPath();
        synchronized (LOCK) {
            try {
                // The directory is recreated on every write, so deleting logs/sytara while running
                // does not stop logging; it does nothing if the folder exists.
                Files.createDirectories(logPath.getParent());
                // CREATE makes the file on the first write and APPEND adds later lines to the end;
                // System.lineSeparator() means lines end in \r\n on Windows.
                Files.writeString(logPath, json + System.lineSeparator(), StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
            } catch (IOException ex) {
                SytaRa.LOGGER.warn("Failed to write audit log.", ex);
            }
        }
    }

    /**
     * The path is resolved again on every call from the loader's game directory, and it is public
     * so readers can open the same file.
     */
    public static Path getLogPath() {
        return FabricLoader.getInstance()
                .getGameDir()
                .resolve("logs")
                .resolve("sytara")
                .resolve("audit.log.jsonl");
    }
}
