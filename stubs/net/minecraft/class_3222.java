// Stand-in for Minecraft's ServerPlayer (not the real game): only the members this mod calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final int opLevel;
    private boolean disconnected;
    public final class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();

    /** A player of an offline-mode server: the UUID is derived from the name. */
    public class_3222(MinecraftServer server, class_3218 level, String name, int opLevel) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.server = server;
        this.opLevel = opLevel;
        this.field_13987 = new class_3244(this);
        this.field_7498.field_7765 = field_13987;
    }

    public boolean method_14239() {
        return disconnected;
    }

    /** disconnect: the player has left the server. */
    public void method_14231() {
        disconnected = true;
    }

    public class_2168 method_64396() {
        return new class_2168(this, server, (class_3218) level,
            new class_243(method_23317(), method_23318(), method_23321()), method_5820(), opLevel, this::method_64398);
    }

    public void method_64398(class_2561 message) {
        field_13987.method_14364(new class_7439(message, false));
    }

    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        field_13987.method_14364(new class_7439(message, actionBar));
    }

    @Override
    public boolean method_7325() {
        return field_13974.method_14257() == class_1934.field_9219;
    }

    /** Declared as class_1937; the object is always this player's class_3218. */
    public class_1937 method_51469() {
        return level;
    }

    /** Teleports within this level or into another one. */
    public boolean method_48105(class_3218 level, double x, double y, double z, Set<class_2709> relative,
                                float yRot, float xRot, boolean setCamera) {
        this.level = level;
        method_5859(x, y, z);
        method_36456(yRot);
        method_36457(xRot);
        method_5847(yRot);
        return true;
    }

    @Override
    public OptionalInt method_17355(class_747 provider) {
        OptionalInt id = super.method_17355(provider);
        field_7512.field_7765 = field_13987;
        return id;
    }
}
