// Stand-in for Minecraft's MinecraftServer (not the real game): only the members this mod calls, and the state the stand-in server keeps.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_7497;
import net.minecraft.class_11561;

/** A server with an overworld and a nether. */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324(this);
    private final class_2995 scoreboard = new class_2995();
    private final class_7497 services = new class_7497(new class_11561());
    private int tickCount;

    public MinecraftServer() {
        for (String dimension : new String[] {"overworld", "the_nether"}) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(dimension));
            levels.put(key, new class_3218(this, key));
        }
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public int method_3780() {
        return tickCount;
    }

    /** The level of that key, or null. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return levels.get(key);
    }

    /** overworld. */
    public class_3218 method_30002() {
        return levels.values().iterator().next();
    }

    public class_7497 method_73550() {
        return services;
    }

    /**
     * tickServer: one tick. Counts effects down, closes each menu its player may no longer use,
     * then runs the end-of-tick listeners.
     */
    public void method_3748() {
        tickCount++;
        for (class_3222 player : playerList.method_14571()) {
            player.method_6050();
            if (player.field_7512 != player.field_7498 && !player.field_7512.method_7597(player)) {
                player.method_7346();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
