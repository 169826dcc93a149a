/*
 * Tracks vanished players in a UUID-keyed map of entries holding name, vanish time and previous
 * team name, saved as pretty-printed JSON at sytara/vanished.json under the Fabric config
 * directory. setVanished() adds or removes an entry and rewrites the whole file each time. load()
 * replaces the map from that file and renames an unreadable file aside with a .malformed- suffix
 * plus the current milliseconds. Entries do not hold their UUID, so listEntries() orders them by
 * name alone.
 */
package com.sytara.state;

import com.sytara.SytaRa;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;

public final class VanishState {
    private static final String CONFIG_DIR = "sytara";
    private static final String STATE_FILE = "vanished.json";

    private static final Map<UUID, VanishEntry> VANISHED = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type DATA_TYPE = new TypeToken<Map<UUID, VanishEntry>>() { }.getType();
    private static Path dataPath;

    private VanishState() {
    }

    public static void load() {
        if (dataPath == null) {
            dataPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(STATE_FILE);
        }
        // A missing file, or an empty one for which Gson returns null, leaves the current map
        // unchanged.
        if (!Files.exists(dataPath)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(dataPath)) {
            Map<UUID, VanishEntry> loaded = GSON.fromJson(reader, DATA_TYPE);
            if (loaded != null) {
                VANISHED.clear();
                VANISHED.putAll(loaded);
            }
        } catch (IOException | RuntimeException ex) {
            // Parse errors surface as RuntimeException and also land here, emptying the map before
            // the bad file is moved.
            SytaRa.LOGGER.warn("Failed to read vanish state, using empty set.", ex);
            VANISHED.clear();
            quarantineMalformedState();
        }
    }

    public static void save() {
        if (dataPath == null) {
            dataPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(STATE_FILE);
        }
        try {
            // A failure is only logged; the write below is still tried.
            Files.createDirectories(dataPath.getParent());
        } catch (IOException ex) {
            SytaRa.LOGGER.warn("Failed to create vanish state directory.", ex);
        }

        Map<UUID, VanishEntry> snapshot = new HashMap<>(VANISHED);
        try (Writer writer = Files.newBufferedWriter(dataPath)) {
            GSON.toJson(snapshot, DATA_TYPE, writer);
        } catch (IOException ex) {
            SytaRa.LOGGER.warn("Failed to save vanish state.", ex);
        }
    }

    private static void quarantineMalformedState() {
        if (dataPath == null || !Files.exists(dataPath)) {
            return;
        }

        Path quarantinePath = dataPath.resolveSibling(dataPath.getFileName() + ".malformed-" + System.currentTimeMillis());
        try {
            Files.move(dataPath, quarantinePath);
            SytaRa.LOGGER.warn("Moved malformed vanish state to {}.", quarantinePath);
        } catch (IOException moveEx) {
            SytaRa.LOGGER.warn("Failed to quarantine malformed vanish state file.", moveEx);
        }
    }

    public static boolean isVanished(class_3222 player) {
        return VANISHED.containsKey(player.method_5667());
    }

    /**
     * Takes a bare UUID, so callers can ask about a player without a player object.
     */
    public static boolean isVanished(UUID uuid) {
        return VANISHED.containsKey(uuid);
    }

    public static VanishEntry getEntry(UUID uuid) {
        return VANISHED.get(uuid);
    }

    public static List<VanishEntry> listEntries() {
        // Copies values only; the UUID keys are dropped from the result.
        List<VanishEntry> entries = new ArrayList<>(VANISHED.values());
        // A null name sorts as the empty string, so such entries come first.
        entries.sort(Comparator.comparing(VanishEntry::sortKey, String.CASE_INSENSITIVE_ORDER));
        return entries;
    }

    public static VanishEntry setVanished(class_3222 player, boolean vanished) {
        if (vanished) {
            // Vanishing an already vanished player replaces the entry, so the time and
            // previousTeam come from this latest call.
            VanishEntry entry = VanishEntry.from(player);
            VANISHED.put(player.method_5667(), entry);
            save();
            return entry;
        }

        // Returns the removed entry, whose previousTeam a caller can read back, or null if the
        // player was not vanished; the file is rewritten either way.
        VanishEntry entry = VANISHED.remove(player.method_5667());
        save();
        return entry;
    }

    public static VanishEntry setVanished(class_3222 player, boolean vanished, class_2168 issuer) {
        // The issuer is currently unused.
        return setVanished(player, vanished);
    }

    public static String getExistingTeam(class_3222 player) {
        // The team is looked up on the server scoreboard reached through the player's level, keyed
        // by the string from method_5820.
        class_269 scoreboard = player.method_51469().method_8503().method_3845();
        class_268 team = scoreboard.method_1164(player.method_5820());
        // This is null when the player is on no team.
        return team != null ? team.method_1197() : null;
    }

    /**
     * Gson writes and reads the three public fields as JSON keys.
     */
    public static final class VanishEntry {
        public String name;
        public long sinceEpochMs;
        public String previousTeam;

        public static VanishEntry from(class_3222 player) {
            VanishEntry entry = new VanishEntry();
            entry.name = player.method_5477().getString();
            entry.sinceEpochMs = System.currentTimeMillis();
            // Taken at vanish time; with Gson's default settings a null value here is omitted from
            // the file and reads back as null.
            entry.previousTeam = getExistingTeam(player);
            return entry;
        }

        private String sortKey() {
            return name != null ? name : "";
        }
    }
}
