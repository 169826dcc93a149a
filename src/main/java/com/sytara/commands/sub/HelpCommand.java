/*
 * Builds the help text and serves it from two places: the help subcommand and the bare root.
 * executeRoot repeats the help permission check, because the help node's requires does not guard
 * the root. It then shares execute with the subcommand.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.perms.Perms;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class HelpCommand {
    private HelpCommand() {}

    /**
     * Also makes the bare root executable, so "/sytara" or "/co" alone shows help.
     */
    public static void attach(LiteralArgumentBuilder<class_2168> root) {
        root.then(
            class_2170.method_9247("help")
                .requires(source -> Perms.check(source, Perms.HELP))
                .executes(HelpCommand::execute)
        );
        root.executes(HelpCommand::executeRoot);
    }

    private static int executeRoot(CommandContext<class_2168> context) {
        // The root only requires sytara.access, so the help permission is checked here again.
        // Without this, the bare root would skip the help node's requirement. Returns 0 on denial.
        if (!Perms.check(context.getSource(), Perms.HELP)) {
            context.getSource().method_9213(class_2561.method_43470("You do not have permission to use this command."));
            return 0;
        }
        return execute(context);
    }

    /**
     * Only the inv line is filtered by permission. Every other line is shown whether or not the
     * sender can run that command, so a line added here reaches everyone unless it is wrapped in a
     * check like the one for INV.
     */
    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        List<String> lines = new ArrayList<>();
        lines.add("SytaRa commands:");
        lines.add("/sytara help");
        lines.add("/sytara freeze <player> on|off");
        lines.add("/sytara freeze list");
        lines.add("/sytara vanish on|off");
        lines.add("/sytara vanish list");
        lines.add("/sytara inspect <player>");
        if (Perms.check(source, Perms.INV)) {
            lines.add("/sytara inv <player>");
        }
        lines.add("/sytara audit <player> last <n>");
        lines.add("/sytara audit <player> since <duration>");
        lines.add("/sytara audit <player> between <date> <date>");
        lines.add("/sytara audit <player> <date>");
        lines.add("/sytara reload");
        String help = String.join("\n", lines);
        source.method_9226(() -> class_2561.method_43470(help), false);
        // Each help display is audited with no target, whichever path reached it.
        AuditLogger.log(source, context.getInput(), "help", null);
        return 1;
    }
}
