// Stand-in for Minecraft's Level (not the real game): only the members this mod calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    private final MinecraftServer server;
    private final class_5321<class_1937> dimension;

    protected class_1937(MinecraftServer server, class_5321<class_1937> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    /** A stand-in level is always a server level. */
    public boolean method_8608() {
        return false;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    /** The entity with that id in this level, or null. Players are the only entities here. */
    public class_1297 method_8469(int id) {
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_5628() == id && player.method_73183() == this) {
                return player;
            }
        }
        return null;
    }
}
