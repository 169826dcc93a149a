// Stand-in for Minecraft's PlayerList (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** placeNewPlayer. */
    public void method_14570(class_3222 player) {
        // The game also sends the joiner the world and broadcasts player info, but here the player
        // is only listed and no packet goes out.
        players.add(player);
        server.method_73550().comp_4407().add(new class_11560(player.method_5667(), player.method_5820()));
    }

    /** remove: the player leaves; an open menu is closed first. */
    public void method_14611(class_3222 player) {
        player.method_14231();
        if (player.field_7512 != player.field_7498) {
            player.method_7346();
        }
        players.remove(player);
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public class_3222 method_14566(String name) {
        return players.stream().filter(p -> p.method_5820().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public MinecraftServer method_14561() {
        return server;
    }
}
