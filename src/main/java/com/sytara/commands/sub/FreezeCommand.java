/*
 * Lets staff freeze or unfreeze a player and list everyone frozen, using the shared FreezeState.
 * attach builds a list literal and a player argument that takes on or off; typing "list" picks the
 * literal. setFrozen checks FreezeState first, so a repeated on or off only reports the current
 * state. A real change runs in this order: FreezeState update, message to the target, reply to the
 * caller, then an audit record that carries the anchor. list reads the same FreezeState and prints
 * one line per entry.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.perms.Perms;
import com.sytara.state.FreezeState;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Freezes or unfreezes one player, or lists frozen players; everything here requires
 * sytara.freeze.
 */
public final class FreezeCommand {
    private FreezeCommand() {}

    public static void attach(LiteralArgumentBuilder<class_2168> root) {
        root.then(
            class_2170.method_9247("freeze")
                .requires(source -> Perms.check(source, Perms.FREEZE))
                .then(class_2170.method_9247("list").executes(FreezeCommand::list))
                .then(
                    class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9247("on").executes(context -> setFrozen(context, true)))
                        .then(class_2170.method_9247("off").executes(context -> setFrozen(context, false)))
                )
        );
    }

    /**
     * Returns 1 on every path. The already-frozen and already-unfrozen paths skip the target
     * message and write no audit record.
     */
    private static int setFrozen(CommandContext<class_2168> context, boolean frozen)
        throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        String name = target.method_5477().getString();
        if (frozen) {
            if (FreezeState.isFrozen(target)) {
                context.getSource().method_9226(() -> class_2561.method_43470(name + " is already frozen."), false);
                return 1;
            }
            // The anchor returned by freeze gives the location shown in the reply and is passed to
            // the freeze_on record.
            FreezeState.FreezeAnchor anchor = FreezeState.freeze(target);
            target.method_64398(class_2561.method_43470("You have been frozen by staff."));
            context.getSource().method_9226(() -> class_2561.method_43470(
                "Frozen player " + name + " at " + anchor.formatLocation() + "."
            ), false);
            AuditLogger.logFreeze(context.getSource(), context.getInput(), "freeze_on", target, anchor);
        } else {
            if (!FreezeState.isFrozen(target)) {
                context.getSource().method_9226(() -> class_2561.method_43470(name + " is already unfrozen."), false);
                return 1;
            }
            // The anchor handed back by unfreeze goes into the freeze_off record, so the log shows
            // where the player had been held.
            FreezeState.FreezeAnchor anchor = FreezeState.unfreeze(target);
            target.method_64398(class_2561.method_43470("You have been unfrozen."));
            context.getSource().method_9226(() -> class_2561.method_43470("Unfrozen player " + name + "."), false);
            AuditLogger.logFreeze(context.getSource(), context.getInput(), "freeze_off", target, anchor);
        }
        return 1;
    }

    private static int list(CommandContext<class_2168> context) {
        List<FreezeState.FreezeEntry> entries = FreezeState.listFrozen();
        if (entries.isEmpty()) {
            context.getSource().method_9226(() -> class_2561.method_43470("No frozen players."), false);
            // The list query is audited with no target, whether or not anyone is frozen.
            AuditLogger.log(context.getSource(), context.getInput(), "freeze_list", null);
            return 1;
        }
        StringBuilder message = new StringBuilder("Frozen players:\n");
        for (FreezeState.FreezeEntry entry : entries) {
            FreezeState.FreezeAnchor anchor = entry.anchor;
            // When an entry has no anchor, or its anchor has no name, the name falls back to the
            // UUID. The location becomes "unknown" without an anchor, so a partial entry still
            // prints its line.
            String name = anchor != null && anchor.name != null ? anchor.name : entry.uuid.toString();
            String location = anchor != null ? anchor.formatLocation() : "unknown";
            message.append("- ").append(name).append(" @ ").append(location).append("\n");
        }
        context.getSource().method_9226(() -> class_2561.method_43470(message.toString()), false);
        AuditLogger.log(context.getSource(), context.getInput(), "freeze_list", null);
        return 1;
    }
}
