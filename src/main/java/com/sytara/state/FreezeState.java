/*
 * Tracks frozen players in a UUID-keyed map of anchors holding name, dimension id, position,
 * rotation and freeze time, saved as pretty-printed JSON at sytara/frozen.json under the Fabric
 * config directory. freeze() and unfreeze() change the map and rewrite the whole file at once.
 * load() replaces the map from that file and renames an unreadable file aside. Each tick() call
 * walks the server's player list, and enforce() moves every anchored player back when they leave
 * its dimension or drift past a threshold, then repeats the per-tick resets.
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
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2709;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class FreezeState {
    /**
     * Compared with method_5649 of the anchor coordinates; values at or below 0.0001 cause no
     * teleport, so a player already in place is not re-teleported each tick.
     */
    private static final double TELEPORT_EPSILON_SQR = 0.0001;
    private static final String CONFIG_DIR = "sytara";
    private static final String STATE_FILE = "frozen.json";

    private static final Map<UUID, FreezeAnchor> FROZEN = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Captures the generic map type so Gson reads keys back as UUIDs and values as FreezeAnchor
     * objects.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<UUID, FreezeAnchor>>() { }.getType();
    private static Path dataPath;

    private FreezeState() {
    }

    public static void load() {
        if (dataPath == null) {
            dataPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(STATE_FILE);
        }
        // A missing file leaves any entries already in the map untouched.
        if (!Files.exists(dataPath)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(dataPath)) {
            Map<UUID, FreezeAnchor> loaded = GSON.fromJson(reader, DATA_TYPE);
            // Gson yields null for an empty file, which likewise keeps the current map instead of
            // clearing it.
            if (loaded != null) {
                FROZEN.clear();
                FROZEN.putAll(loaded);
            }
        } catch (IOException | RuntimeException ex) {
            // RuntimeException is caught so Gson's parse errors land here; the map is emptied and
            // the bad file renamed, so its content survives the next save().
            SytaRa.LOGGER.warn("Failed to read frozen state, using empty set.", ex);
            FROZEN.clear();
            quarantineMalformedState();
        }
    }

    public static void save() {
        if (dataPath == null) {
            dataPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(STATE_FILE);
        }
        try {
            // A failure here is only logged; the write below is still attempted and logs its own
            // error.
            Files.createDirectories(dataPath.getParent());
        } catch (IOException ex) {
            SytaRa.LOGGER.warn("Failed to create frozen state directory.", ex);
        }

        Map<UUID, FreezeAnchor> snapshot = new HashMap<>(FROZEN);
        try (Writer writer = Files.newBufferedWriter(dataPath)) {
            GSON.toJson(snapshot, DATA_TYPE, writer);
        } catch (IOException ex) {
            SytaRa.LOGGER.warn("Failed to save frozen state.", ex);
        }
    }

    private static void quarantineMalformedState() {
        if (dataPath == null || !Files.exists(dataPath)) {
            return;
        }

        // The sibling name is the original file name plus .malformed- and the current time in
        // milliseconds, for example frozen.json.malformed-<millis>.
        Path quarantinePath = dataPath.resolveSibling(dataPath.getFileName() + ".malformed-" + System.currentTimeMillis());
        try {
            Files.move(dataPath, quarantinePath);
            SytaRa.LOGGER.warn("Moved malformed frozen state to {}.", quarantinePath);
        } catch (IOException moveEx) {
            SytaRa.LOGGER.warn("Failed to quarantine malformed frozen state file.", moveEx);
        }
    }

    public static boolean isFrozen(class_3222 player) {
        return FROZEN.containsKey(player.method_5667());
    }

    public static FreezeAnchor freeze(class_3222 player) {
        // Captured from the player's current position, so freezing an already frozen player
        // replaces the old anchor.
        FreezeAnchor anchor = FreezeAnchor.from(player);
        FROZEN.put(player.method_5667(), anchor);

        player.method_5848();
        player.method_7346();

        save();
        return anchor;
    }

    public static FreezeAnchor unfreeze(class_3222 player) {
        // Returns null when the player was not frozen; the file is rewritten either way.
        FreezeAnchor anchor = FROZEN.remove(player.method_5667());
        save();
        return anchor;
    }

    public static FreezeAnchor getAnchor(UUID uuid) {
        return FROZEN.get(uuid);
    }

    public static List<FreezeEntry> listFrozen() {
        List<FreezeEntry> entries = new ArrayList<>();
        for (Map.Entry<UUID, FreezeAnchor> entry : FROZEN.entrySet()) {
            entries.add(new FreezeEntry(entry.getKey(), entry.getValue()));
        }
        // Names and UUID strings share one case-insensitive order, since sortKey falls back to the
        // UUID when a name is missing or blank.
        entries.sort(Comparator.comparing(FreezeEntry::sortKey, String.CASE_INSENSITIVE_ORDER));
        return entries;
    }

    public static void tick(MinecraftServer server) {
        // Only players in this list are visited, so entries for others stay in the map and are
        // enforced again once those players appear here.
        for (class_3222 player : server.method_3760().method_14571()) {
            FreezeAnchor anchor = FROZEN.get(player.method_5667());
            if (anchor == null) {
                continue;
            }
            enforce(player, anchor, server);
        }
    }

    private static void enforce(class_3222 player, FreezeAnchor anchor, MinecraftServer server) {
        class_3218 anchorLevel = anchor.resolveLevel(server);
        // An unparsable dimension id or a level the server lacks skips the whole enforcement,
        // including the resets below.
        if (anchorLevel == null) {
            return;
        }

        boolean wrongDimension = player.method_51469() != anchorLevel;
        if (wrongDimension) {
            teleportToAnchor(player, anchorLevel, anchor);
        } else if (player.method_5649(anchor.x, anchor.y, anchor.z) > TELEPORT_EPSILON_SQR) {
            teleportToAnchor(player, anchorLevel, anchor);
        }

        // These resets run on every tick for a frozen player, whether or not a teleport happened
        // above.
        player.method_18800(0.0, 0.0, 0.0);
        player.method_38785();
        player.method_5728(false);

        // Dismount and close any open container while frozen.
        if (player.method_5765()) {
            player.method_5848();
        }
        // Reference comparison of the two handler fields, so method_7346 is not called on ticks
        // where they are the same object.
        if (player.field_7512 != player.field_7498) {
            player.method_7346();
        }
    }

    private static void teleportToAnchor(class_3222 player, class_3218 level, FreezeAnchor anchor) {
        // Within the same level the position and rotation setters are applied directly; only a
        // level change uses method_48105, with an empty class_2709 set.
        if (player.method_51469() == level) {
            player.method_5859(anchor.x, anchor.y, anchor.z);
            player.method_36456(anchor.yaw);
            player.method_36457(anchor.pitch);
            player.method_5847(anchor.yaw);
        } else {
            player.method_48105(level, anchor.x, anchor.y, anchor.z, EnumSet.noneOf(class_2709.class), anchor.yaw, anchor.pitch, false);
        }
    }

    public static final class FreezeEntry {
        public final UUID uuid;
        public final FreezeAnchor anchor;

        public FreezeEntry(UUID uuid, FreezeAnchor anchor) {
            this.uuid = uuid;
            this.anchor = anchor;
        }

        /**
         * For example, a name of "Builder" gives "Builder", while a null or all-whitespace name
         * gives the UUID string.
         */
        private String sortKey() {
            if (anchor != null && anchor.name != null && !anchor.name.isBlank()) {
                return anchor.name;
            }
            return uuid.toString();
        }
    }

    /**
     * Gson serializes the public fields as the keys of each JSON value; the transient cache is
     * left out.
     */
    public static final class FreezeAnchor {
        public String name;
        public String dimension;
        public double x;
        public double y;
        public double z;
        public float yaw;
        public float pitch;
        public long sinceEpochMs;

        /**
         * Excluded from JSON, so an anchor read by load() starts with this null and fills it on
         * the first successful dimensionKey() call.
         */
        private transient class_5321<class_1937> cachedDimension;

        public static FreezeAnchor from(class_3222 player) {
            FreezeAnchor anchor = new FreezeAnchor();
            anchor.name = player.method_5477().getString();
            anchor.dimension = player.method_51469().method_27983().method_29177().toString();
            anchor.x = player.method_23317();
            anchor.y = player.method_23318();
            anchor.z = player.method_23321();
            anchor.yaw = player.method_36454();
            anchor.pitch = player.method_36455();
            anchor.sinceEpochMs = System.currentTimeMillis();
            return anchor;
        }

        public String formatLocation() {
            // Locale.ROOT fixes '.' as the decimal separator; x = 1.5 prints as 1.50.
            return String.format(Locale.ROOT, "%s @ %.2f, %.2f, %.2f", dimension, x, y, z);
        }

        public class_5321<class_1937> dimensionKey() {
            if (cachedDimension != null) {
                return cachedDimension;
            }
            class_2960 id = class_2960.method_12829(dimension);
            // A failed parse is not cached, so each later call parses the string again and returns
            // null again.
            if (id == null) {
                return null;
            }
            cachedDimension = class_5321.method_29179(class_7924.field_41223, id);
            return cachedDimension;
        }

        public class_3218 resolveLevel(MinecraftServer server) {
            class_5321<class_1937> key = dimensionKey();
            if (key == null) {
                return null;
            }
            return server.method_3847(key);
        }
    }
}
