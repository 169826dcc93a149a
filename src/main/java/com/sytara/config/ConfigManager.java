/*
 * Holds one in-memory ModConfig backed by sytara/settings.json under the loader's config
 * directory, written as pretty-printed JSON. load parses the file and copies known keys through
 * normalize. On a missing file, non-object content or a read or parse error it uses defaults. It
 * then saves, so the file is rewritten with every field present. get hands out the current
 * instance and reload simply reruns load.
 */
package com.sytara.config;

import com.sytara.SytaRa;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final String CONFIG_DIR = "sytara";
  private static final String SETTINGS_FILE = "settings.json";

  /**
   * Starts as defaults so get returns an object even before load; load assigns a new instance
   * rather than editing this one.
   */
  private static ModConfig config = new ModConfig();
  private static Path configPath;

  private ConfigManager() {}

  public static void load() {
    // The path sytara/settings.json under the loader's config directory is resolved on first
    // use. save repeats this check, so it works even before load runs.
    if (configPath == null) {
      configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(SETTINGS_FILE);
    }

    // With no file, the current in-memory config is written out and kept: defaults on a first
    // load, or the existing values when the file is deleted before a reload.
    if (!Files.exists(configPath)) {
      save(config);
      return;
    }

    try (Reader reader = Files.newBufferedReader(configPath)) {
      JsonElement element = JsonParser.parseReader(reader);
      if (element != null && element.isJsonObject()) {
        config = normalize(element.getAsJsonObject());
      } else {
        config = new ModConfig();
      }
    } catch (IOException | RuntimeException e) {
      SytaRa.LOGGER.warn("Failed to read config, using defaults.", e);
      config = new ModConfig();
    }

    save(config);
  }

  public static ModConfig get() {
    return config;
  }

  public static void reload() {
    load();
  }

  /**
   * Writes c but does not assign it to config, so get keeps returning the earlier instance unless
   * it is the same object. Failures are only logged: a directory error still lets the write be
   * tried, and no exception reaches the caller.
   */
  public static void save(ModConfig c) {
    if (configPath == null) {
      configPath = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR).resolve(SETTINGS_FILE);
    }
    try {
      Files.createDirectories(configPath.getParent());
    } catch (IOException e) {
      SytaRa.LOGGER.warn("Failed to create config directory.", e);
    }
    try (Writer writer = Files.newBufferedWriter(configPath)) {
      GSON.toJson(c, writer);
    } catch (IOException e) {
      SytaRa.LOGGER.warn("Failed to write config file.", e);
    }
  }

  /**
   * Keys other than these four are dropped. Missing or non-primitive values keep the ModConfig
   * default, so {"configVersion":[1]} leaves configVersion at 2.
   */
  private static ModConfig normalize(JsonObject root) {
    ModConfig normalized = new ModConfig();
    normalized.configVersion = getInt(root, "configVersion", normalized.configVersion);
    normalized.auditLogEnabled = getBoolean(root, "auditLogEnabled", normalized.auditLogEnabled);
    normalized.broadcastToOps = getBoolean(root, "broadcastToOps", normalized.broadcastToOps);
    normalized.vanishSeeOpFallback = getBoolean(root, "vanishSeeOpFallback", normalized.vanishSeeOpFallback);
    return normalized;
  }

  /**
   * A string primitive is read by Gson as Boolean.parseBoolean, so "false" gives false and any
   * other text such as "yes" also gives false instead of the fallback.
   */
  private static boolean getBoolean(JsonObject root, String key, boolean fallback) {
    JsonElement element = root.get(key);
    if (element == null || !element.isJsonPrimitive()) {
      return fallback;
    }
    try {
      return element.getAsBoolean();
    } catch (RuntimeException e) {
      return fallback;
    }
  }

  /**
   * A string primitive is parsed as an integer: "7" gives 7, while "abc" or true throws and
   * returns the fallback.
   */
  private static int getInt(JsonObject root, String key, int fallback) {
    JsonElement element = root.get(key);
    if (element == null || !element.isJsonPrimitive()) {
      return fallback;
    }
    try {
      return element.getAsInt();
    } catch (RuntimeException e) {
      return fallback;
    }
  }
}
