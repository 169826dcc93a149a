// Stand-in for Minecraft's CommandSourceStack (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Messages to a player source reach that player; the console's go to the console's output. */
public class class_2168 {
    private final class_1297 entity;
    private final MinecraftServer server;
    private final class_3218 level;
    private final class_243 position;
    private final String textName;
    private final int opLevel;
    private final Consumer<class_2561> output;

    public class_2168(class_1297 entity, MinecraftServer server, class_3218 level, class_243 position,
                      String textName, int opLevel, Consumer<class_2561> output) {
        this.entity = entity;
        this.server = server;
        this.level = level;
        this.position = position;
        this.textName = textName;
        this.opLevel = opLevel;
        this.output = output;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public void method_9213(class_2561 message) {
        output.accept(message);
    }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; Minecraft can also relay the message to admins when
        // it is true.
        output.accept(message.get());
    }

    public String method_9214() {
        return textName;
    }

    public class_3218 method_9225() {
        return level;
    }

    public class_243 method_9222() {
        return position;
    }

    public class_12097 method_75037() {
        return new class_12097(opLevel);
    }
}
