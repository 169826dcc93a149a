/*
 * Opens a menu that shows a target player's inventory to the calling player. open checks that the
 * caller is a player, then builds an AuditInventoryMenu bound to the actor, the target and the raw
 * command text. It writes the inv_open audit record only once the open request returns an id.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.inventory.AuditInventoryMenu;
import com.sytara.perms.Perms;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.OptionalInt;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

/**
 * Opens a view of a player's inventory for the calling player; requires sytara.inv.
 */
public final class InventoryCommand {
    private InventoryCommand() {}

    public static void attach(LiteralArgumentBuilder<class_2168> root) {
        root.then(
            class_2170.method_9247("inv")
                .requires(source -> Perms.check(source, Perms.INV))
                .then(class_2170.method_9244("player", class_2186.method_9305()).executes(InventoryCommand::open))
        );
    }

    private static int open(CommandContext<class_2168> context) throws CommandSyntaxException {
        // Non-player sources are rejected with 0 before the target argument is resolved, because
        // the menu is opened on the caller.
        if (!(context.getSource().method_9228() instanceof class_3222 actor)) {
            context.getSource().method_9213(class_2561.method_43470("Only players can open inventories."));
            return 0;
        }
        class_3222 target = class_2186.method_9315(context, "player");
        class_2561 title = class_2561.method_43470("Inventory: " + target.method_5477().getString());
        String rawCommand = context.getInput();
        // The factory uses only the id and inventory it is passed and ignores the player
        // parameter. The menu is built from the captured actor and target and also receives the
        // raw command text.
        OptionalInt syncId = actor.method_17355(new class_747(
            (int id, class_1661 inventory, class_1657 player) -> new AuditInventoryMenu(id, inventory, actor, target, rawCommand),
            title
        ));
        // An empty id means no menu was opened, so the command returns 0 and nothing is audited.
        if (syncId.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Unable to open inventory."));
            return 0;
        }
        AuditLogger.log(context.getSource(), rawCommand, "inv_open", target);
        return 1;
    }
}
