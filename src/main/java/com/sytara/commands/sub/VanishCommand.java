/*
 * Adds a "vanish" node with on, off and list branches to a command tree. The on branch sets the
 * actor's flag in VanishState and applies it through VanishManager; off calls
 * VanishManager.removeVanish. Both then message the actor, notify staff and write an audit entry.
 * list reads VanishState.listEntries and also writes an audit entry. Handlers return 1 for every
 * case the code handles, including no-op toggles, and 0 only when the source entity is not a
 * class_3222.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.perms.Perms;
import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers the vanish subcommands on the given root; every branch needs the sytara.vanish
 * permission through Perms.check.
 */
public final class VanishCommand {
  private VanishCommand() {}

  /**
   * The list branch stacks a second requires on top of the vanish permission, so both checks must
   * pass before list is offered or run.
   */
  public static void attach(LiteralArgumentBuilder<class_2168> root) {
    root.then(
        class_2170.method_9247("vanish")
            .requires(source -> Perms.check(source, Perms.VANISH))
            .then(class_2170.method_9247("on").executes(ctx -> setVanish(ctx, true)))
            .then(class_2170.method_9247("off").executes(ctx -> setVanish(ctx, false)))
            .then(
                class_2170.method_9247("list")
                    .requires(VanishCommand::canUseList)
                    .executes(VanishCommand::list)));
  }

  /**
   * Sources whose entity is not a class_3222 always pass; class_3222 sources pass only when
   * VanishManager.canSee returns true for them.
   */
  private static boolean canUseList(class_2168 source) {
    if (source.method_9228() instanceof class_3222 player) {
      return VanishManager.canSee(player);
    }
    return true;
  }

  /**
   * Acts on the command's own sender only, with no target argument. The result is 0 only in the
   * first branch, where the entity is not a class_3222; every other path returns 1.
   */
  private static int setVanish(CommandContext<class_2168> ctx, boolean on) {
    if (!(ctx.getSource().method_9228() instanceof class_3222 actor)) {
      ctx.getSource().method_9213(class_2561.method_43470("Only players can use vanish."));
      return 0;
    }

    String actorName = actor.method_5477().getString();
    // Read before any change, so a repeated "on" or "off" only replies and returns 1, without
    // notifying staff or writing an audit entry.
    boolean wasVanished = VanishState.isVanished(actor);

    if (on) {
      if (wasVanished) {
        ctx.getSource().method_9226(() -> class_2561.method_43470("You are already vanished."), false);
        return 1;
      }
      VanishState.setVanished(actor, true);
      VanishManager.applyVanish(actor);
      actor.method_7353(class_2561.method_43470("You are now vanished."), true);
      VanishManager.notifyStaff(
          actor.method_51469().method_8503(),
          actor,
          actor,
          class_2561.method_43470(actorName + " vanished."));
      // The audit entry gets the raw command input, the action tag and the actor's values read
      // after the change, plus the team name; the off path below sends the same fields with
      // "vanish_off".
      AuditLogger.logVanish(
          ctx.getSource(),
          ctx.getInput(),
          "vanish_on",
          actor,
          actor.method_5701(),
          actor.field_5960,
          actor.method_5767(),
          VanishManager.TEAM_NAME);
      return 1;
    }

    // Mirrors the on branch: an actor who is not flagged gets a reply and nothing else happens.
    if (!wasVanished) {
      ctx.getSource().method_9226(() -> class_2561.method_43470("You are already visible."), false);
      return 1;
    }

    VanishManager.removeVanish(actor);
    actor.method_7353(class_2561.method_43470("You are now visible."), true);
    VanishManager.notifyStaff(
        actor.method_51469().method_8503(),
        actor,
        actor,
        class_2561.method_43470(actorName + " is no longer vanished."));
    AuditLogger.logVanish(
        ctx.getSource(),
        ctx.getInput(),
        "vanish_off",
        actor,
        actor.method_5701(),
        actor.field_5960,
        actor.method_5767(),
        VanishManager.TEAM_NAME);
    return 1;
  }

  /**
   * Builds one multi-line message: a header, then one "- name" line per entry, with a null name
   * shown as "unknown". For example, entries named A and null give "Vanished players\n- A\n-
   * unknown\n". An empty list and a full list both write a "vanish_list" audit entry with a null
   * target.
   */
  private static int list(CommandContext<class_2168> ctx) {
    List<VanishState.VanishEntry> entries = VanishState.listEntries();

    if (entries.isEmpty()) {
      ctx.getSource().method_9226(() -> class_2561.method_43470("No vanished players."), false);
      AuditLogger.log(ctx.getSource(), ctx.getInput(), "vanish_list", null);
      return 1;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("Vanished players\n");
    for (VanishState.VanishEntry e : entries) {
      String name = e.name != null ? e.name : "unknown";
      sb.append("- ").append(name).append("\n");
    }

    ctx.getSource().method_9226(() -> class_2561.method_43470(sb.toString()), false);
    AuditLogger.log(ctx.getSource(), ctx.getInput(), "vanish_list", null);
    return 1;
  }
}
