package com.sytara.commands;

import com.sytara.commands.sub.AuditCommand;
import com.sytara.commands.sub.FreezeCommand;
import com.sytara.commands.sub.HelpCommand;
import com.sytara.commands.sub.InspectCommand;
import com.sytara.commands.sub.InventoryCommand;
import com.sytara.commands.sub.ReloadCommand;
import com.sytara.commands.sub.VanishCommand;
import com.sytara.perms.Perms;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

/**
 * Entry point that registers the SytaRa command trees.
 */
public final class SytaRaCommands {
    private SytaRaCommands() {}

    /**
     * Registers "sytara" and the "co" alias as two separately built trees, so both carry the
     * same access check and the same subcommands.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(buildRoot("sytara"));
        dispatcher.register(buildRoot("co"));
    }

    private static LiteralArgumentBuilder<class_2168> buildRoot(String name) {
        LiteralArgumentBuilder<class_2168> root =
            class_2170.method_9247(name).requires(source -> Perms.check(source, Perms.ACCESS));

        // Every subcommand hangs under a root that already requires sytara.access, so each one's
        // own permission is checked on top of that.
        HelpCommand.attach(root);
        FreezeCommand.attach(root);
        VanishCommand.attach(root);
        InspectCommand.attach(root);
        InventoryCommand.attach(root);
        AuditCommand.attach(root);
        ReloadCommand.attach(root);

        return root;
    }
}
