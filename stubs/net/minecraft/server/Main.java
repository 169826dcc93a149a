// Stand-in for Minecraft's dedicated server start and console (not the real game): it plays the host's part and no more.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2680;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7439;
import net.minecraft.class_7924;

/**
 * Starts the mods from fabric.mod.json, registers their commands for a dedicated server and reads
 * console lines from standard input until "stop" or the end of input. After each line it prints
 * what the console and each player received.
 */
public final class Main {
    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final List<String> consoleOut = new ArrayList<>();

    public Main() {
        FabricLoader.getInstance().startServerMods();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25420);
    }

    public static void main(String[] args) throws IOException {
        Main main = new Main();
        System.out.println("Stand-in server started. Lines: /<command>, <player> /<command>, join <player> [opLevel], "
            + "quit <player>, tick [n], move <player> <x> <y> <z> [dimension], give <player> <item> [count], "
            + "team <player> <team>, click <player> <slot> <PICKUP|QUICK_MOVE|THROW>, break|use <player> <x> <y> <z>, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            System.out.print(main.run(line));
        }
        main.stop();
    }

    /** The console: op level 4, in the overworld. */
    public class_2168 console() {
        // The game's console source sits at the overworld spawn point, but this one sits at the
        // origin, and what it is sent goes into the buffer that report prints.
        return new class_2168(null, server, server.method_30002(), new class_243(0, 0, 0), "Server", 4,
            message -> consoleOut.add(message.getString()));
    }

    public void stop() {
        // Only the stopping event fires here, while the game's shutdown also saves the levels and
        // then fires the stopped event.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        String[] words = line.trim().split(" +");
        class_3222 player = words.length > 1 ? server.method_3760().method_14566(words[1]) : null;
        try {
            if (words[0].startsWith("/")) {
                command(console(), line.trim());
            } else if (words.length > 1 && words[1].startsWith("/")) {
                player = need(server.method_3760().method_14566(words[0]), words[0]);
                command(player.method_64396(), line.trim().substring(words[0].length()).trim());
            } else {
                player = hostAction(words, player);
            }
        } catch (RuntimeException e) {
            consoleOut.add("Error: " + e.getMessage());
        }
        return report(player, words[0].equals("click") || line.matches("\\S+ /(sytara|co) inv .*"));
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // The game sends syntax errors in red with the failing input marked, but here only the
            // exception message goes back as plain text.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private class_3222 hostAction(String[] w, class_3222 player) {
        if (Set.of("quit", "move", "give", "click", "break", "use").contains(w[0])) {
            need(player, w[1]);
        }
        switch (w[0]) {
            case "join" -> {
                player = new class_3222(server, server.method_30002(), w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                player.method_5859(0.5, 64, 0.5);
                server.method_3760().method_14570(player);
                ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
            }
            case "quit" -> server.method_3760().method_14611(player);
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.method_3748();
                }
            }
            case "move" -> {
                class_3218 level = w.length > 5
                    ? need(server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(w[5]))), w[5])
                    : (class_3218) player.method_51469();
                player.method_48105(level, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    Set.of(), player.method_36454(), player.method_36455(), false);
            }
            case "give" -> player.method_31548().method_7394(new class_1799(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "team" -> {
                class_2995 scoreboard = server.method_3845();
                class_268 team = scoreboard.method_1153(w[2]);
                scoreboard.method_1172(w[1], team != null ? team : scoreboard.method_1171(w[2]));
            }
            // The open menu is clicked directly with button 0, skipping what the game's click
            // packet handling does first, such as checking the container id and resyncing the
            // menu.
            case "click" -> player.field_7512.method_7593(Integer.parseInt(w[2]), 0, clickType(w[3]), player);
            case "break", "use" -> {
                class_2338 pos = new class_2338(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                boolean allowed = w[0].equals("break")
                    ? PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(player.method_51469(), player, pos, new class_2680(), null)
                    : UseBlockCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.field_5808,
                        new class_3965(pos, class_2350.field_11036)) != class_1269.field_5814;
                // Only the listeners are asked: nothing is broken or used either way, and the
                // break event gets an empty block state and no block entity.
                consoleOut.add(w[0] + (allowed ? " went through." : " was refused."));
            }
            default -> consoleOut.add("Unknown line. Try /<command>, <player> /<command>, join, quit, tick, move, give, team, click, break, use or stop.");
        }
        return player;
    }

    private static class_1713 clickType(String name) {
        return switch (name) {
            case "PICKUP" -> class_1713.field_7790;
            case "QUICK_MOVE" -> class_1713.field_7794;
            case "THROW" -> class_1713.field_7795;
            default -> throw new IllegalArgumentException("Unknown click type " + name);
        };
    }

    private static <T> T need(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("No such player or dimension: " + name);
        }
        return value;
    }

    /** What the console and each player received since the last line; the open menu after inv and click. */
    private String report(class_3222 actor, boolean showMenu) {
        StringBuilder out = new StringBuilder();
        consoleOut.forEach(text -> out.append("[console] ").append(text).append('\n'));
        consoleOut.clear();
        List<class_3222> players = new ArrayList<>(server.method_3760().method_14571());
        if (actor != null && !players.contains(actor)) {
            players.add(actor);
        }
        for (class_3222 player : players) {
            for (class_2596<?> packet : player.field_13987.drainSent()) {
                out.append('[').append(player.method_5820()).append("] ");
                if (packet instanceof class_7439 chat) {
                    out.append(chat.comp_764() ? "action bar: " : "chat: ").append(chat.comp_763().getString());
                } else {
                    out.append("packet ").append(packet.getClass().getSimpleName());
                }
                out.append('\n');
            }
        }
        if (showMenu && actor != null) {
            List<class_1735> slots = actor.field_7512.field_7761;
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).method_7681()) {
                    out.append('[').append(actor.method_5820()).append("] menu slot ").append(i).append(": ")
                        .append(slots.get(i).method_7677()).append('\n');
                }
            }
        }
        return out.toString();
    }
}
