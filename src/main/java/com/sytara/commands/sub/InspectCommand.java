/*
 * Prints a one-time status report about another player. execute reads name, UUID, dimension,
 * position, health, food, game mode and ping into one message, then audits the lookup with the
 * player as target. Ping comes from getPing, which reaches the player's connection by reflection
 * and returns null when it can't. The report then shows "unknown" instead of failing.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.perms.Perms;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class InspectCommand {
    private InspectCommand() {}

    public static void attach(LiteralArgumentBuilder<class_2168> root) {
        root.then(
            class_2170.method_9247("inspect")
                .requires(source -> Perms.check(source, Perms.INSPECT))
                .then(class_2170.method_9244("player", class_2186.method_9305()).executes(InspectCommand::execute))
        );
    }

    private static int execute(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        class_2338 pos = target.method_24515();
        StringBuilder message = new StringBuilder();
        message.append("Inspect ").append(target.method_5477().getString()).append("\n");
        message.append("UUID: ").append(target.method_5667()).append("\n");
        message.append("Dimension: ")
            .append(target.method_51469().method_27983().toString())
            .append("\n");
        message.append("Position: ").append(pos.method_10263()).append(", ")
            .append(pos.method_10264()).append(", ")
            .append(pos.method_10260()).append("\n");
        message.append("Health: ").append(target.method_6032()).append("\n");
        message.append("Food: ").append(target.method_7344().method_7586()).append("\n");
        message.append("GameMode: ").append(target.field_13974.method_14257().method_8381()).append("\n");
        Integer ping = getPing(target);
        if (ping != null) {
            message.append("Ping: ").append(ping).append(" ms");
        } else {
            message.append("Ping: unknown");
        }

        context.getSource().method_9226(() -> class_2561.method_43470(message.toString()), false);
        AuditLogger.log(context.getSource(), context.getInput(), "inspect", target);
        return 1;
    }

    /**
     * Tries three reflective steps in order. First it reads the connection field declared on the
     * player's runtime class, then calls a public getLatency() on that object, then reads its
     * declared latency field. Only an Integer result is returned; any other value falls through to
     * the next step or to null.
     */
    private static Integer getPing(class_3222 player) {
        try {
            Field connectionField = player.getClass().getDeclaredField("connection");
            connectionField.setAccessible(true);
            Object connection = connectionField.get(player);
            // A null connection ends the lookup early with null.
            if (connection == null) return null;

            // A missing getLatency falls through to the field lookup. An exception thrown inside
            // getLatency surfaces as InvocationTargetException, which the outer catch takes, so
            // the field lookup is skipped and null is returned.
            try {
                Method method = connection.getClass().getMethod("getLatency");
                Object value = method.invoke(connection);
                if (value instanceof Integer intValue) return intValue;
            } catch (NoSuchMethodException ignored) {
                // Fall back to field lookup.
            }

            try {
                Field field = connection.getClass().getDeclaredField("latency");
                field.setAccessible(true);
                Object value = field.get(connection);
                if (value instanceof Integer intValue) return intValue;
            } catch (NoSuchFieldException ignored) {
                // Ping unavailable on this mapping set.
            }
        } catch (ReflectiveOperationException ignored) {
            // Ping unavailable on this environment mapping set.
        }
        return null;
    }
}
