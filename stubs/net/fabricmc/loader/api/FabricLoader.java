// Stand-in for Fabric Loader's FabricLoader (not the real library): only the members this mod calls.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import net.fabricmc.api.DedicatedServerModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The JVM's working directory, as an absolute path. */
    public Path getGameDir() {
        return Paths.get("").toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /**
     * Reads every fabric.mod.json on the class path and runs each class named in its
     * "entrypoints.server" array: new instance, then onInitializeServer().
     */
    public void startServerMods() {
        ClassLoader loader = FabricLoader.class.getClassLoader();
        try {
            Enumeration<URL> files = loader.getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                URL file = files.nextElement();
                JsonObject mod;
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                // Only "server" entrypoints run here, while Fabric Loader on a dedicated server
                // also runs each mod's "main" entrypoints first.
                JsonArray server = entrypoints == null ? null : entrypoints.getAsJsonArray("server");
                if (server == null) {
                    continue;
                }
                // Each entry must be a plain class-name string; Fabric also accepts object entries
                // and Class::member references, which this stub cannot load.
                for (JsonElement name : server) {
                    Object entry = Class.forName(name.getAsString(), true, loader)
                        .getDeclaredConstructor().newInstance();
                    ((DedicatedServerModInitializer) entry).onInitializeServer();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not start server mods", e);
        }
    }
}
