/*
 * Reloads the configuration on request. The reload node requires the reload permission, and
 * execute calls ConfigManager.reload before it replies and writes a reload audit record with no
 * target.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.config.ConfigManager;
import com.sytara.perms.Perms;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class ReloadCommand {
    private ReloadCommand() {}

    public static void attach(LiteralArgumentBuilder<class_2168> root) {
        root.then(
            class_2170.method_9247("reload")
                .requires(source -> Perms.check(source, Perms.RELOAD))
                .executes(ReloadCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        // The reply and the audit record follow this call, so if reload throws, neither is
        // produced.
        ConfigManager.reload();
        context.getSource().method_9226(() -> class_2561.method_43470("SytaRa config reloaded."), false);
        AuditLogger.log(context.getSource(), context.getInput(), "reload", null);
        return 1;
    }
}
