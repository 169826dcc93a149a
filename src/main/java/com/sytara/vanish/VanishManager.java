/*
 * Hides players marked vanished from every online player who lacks the see permission, and shows
 * them again on removal. applyVanish records the state, applies a timed effect and a scoreboard
 * team, then sends per-viewer hide packets through VanishPackets. removeVanish undoes each of
 * those steps and restores the team recorded before vanishing. handleJoin and tick handle later
 * events: a joining player is hidden if vanished and is shown no vanished players they cannot see,
 * and work queued in two static UUID sets runs at the start of the next tick call, while the
 * effect is topped up every 20 ticks. Chat filtering walks message components looking for exact
 * names of vanished players.
 */
package com.sytara.vanish;

import com.sytara.SytaRa;
import com.sytara.config.ConfigManager;
import com.sytara.perms.Perms;
import com.sytara.state.VanishState;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_270;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.class_7417;
import net.minecraft.class_8828;
import net.minecraft.server.MinecraftServer;

public final class VanishManager {

    /**
     * Public so other code can refer to the team by name; removeVanish looks it up by this name
     * and skips team removal if it no longer exists.
     */
    public static final String TEAM_NAME = "sytara_vanished";

    /**
     * With a check every 20 ticks and reapplication once fewer than 40 ticks remain: applied at
     * 60, the effect has 40 left at the next check (kept) and 20 at the one after (renewed to 60),
     * so it should not run out between checks.
     */
    private static final int INVISIBILITY_REFRESH_INTERVAL_TICKS = 20;
    private static final int INVISIBILITY_DURATION_TICKS = 60;
    private static final int INVISIBILITY_MIN_DURATION_TICKS = 40;

    /**
     * Filled by handleJoin and drained by processPendingRefreshes on the next tick; UUIDs are
     * stored rather than player objects, so a player who has left is not found by the lookup and
     * is dropped.
     */
    private static final Set<UUID> PENDING_TARGET_REFRESH = new HashSet<>();
    private static final Set<UUID> PENDING_VIEWER_SYNC = new HashSet<>();

    private VanishManager() {
    }

    public static void applyVanish(class_3222 player) {
        applyVanish(player, true);
    }

    /**
     * sendFakeMessage is false only on the rejoin path from handleJoin, so a vanished player who
     * reconnects does not trigger another fake left message.
     */
    private static void applyVanish(class_3222 player, boolean sendFakeMessage) {
        // setVanished is called only on a transition, so reapplying to an already vanished player
        // does not call it again.
        if (!VanishState.isVanished(player)) {
            VanishState.setVanished(player, true);
        }

        player.method_5803(true);
        player.field_5960 = true;
        applyInvisibilityIndicator(player);

        // ensureTeam creates the team on first use and reapplies its settings on every call,
        // before the player is added to it.
        class_268 team = ensureTeam(player.method_51469().method_8503());
        class_269 scoreboard = player.method_51469().method_8503().method_3845();
        scoreboard.method_1172(player.method_5820(), team);

        // Sends hide packets to each online player who fails canSee; viewers with the see
        // permission and the player themself are skipped.
        refreshVanishVisibilityForAll(player);

        if (sendFakeMessage) {
            sendFakeJoinLeave(player, false);
        }
    }

    public static void removeVanish(class_3222 player) {
        // Read before setVanished(false), so the entry, including previousTeam, is taken while the
        // player is still marked vanished.
        VanishState.VanishEntry entry = VanishState.getEntry(player.method_5667());

        VanishState.setVanished(player, false);
        player.method_5803(false);
        player.field_5960 = false;

        player.method_6016(class_1294.field_5905);

        class_2995 scoreboard = player.method_51469().method_8503().method_3845();
        class_268 vanishTeam = scoreboard.method_1153(TEAM_NAME);
        if (vanishTeam != null) {
            scoreboard.method_1157(player.method_5820(), vanishTeam);
        }

        // If the recorded team has been deleted meanwhile, the player simply stays without a team.
        if (entry != null && entry.previousTeam != null) {
            class_268 previous = scoreboard.method_1153(entry.previousTeam);
            if (previous != null) {
                scoreboard.method_1172(player.method_5820(), previous);
            }
        }

        // showToAll sends to every other online player, whether or not they could see the player
        // while vanished.
        showToAll(player);

        sendFakeJoinLeave(player, true);
    }

    /**
     * Treats the joining player both as a possible target and as a viewer; each step runs once now
     * and once more from the queues on the next tick.
     */
    public static void handleJoin(class_3222 player) {
        if (VanishState.isVanished(player)) {
            applyVanish(player, false);
            scheduleTargetRefresh(player);
            player.method_7353(class_2561.method_43470("You are still vanished."), true);
        }

        syncViewer(player);
        scheduleViewerSync(player);
    }

    /**
     * Hides from one viewer every other vanished player that viewer cannot see, the counterpart of
     * refreshVanishVisibilityForAll, which hides one target from all viewers.
     */
    public static void syncViewer(class_3222 viewer) {
        // Apart from the self case, canSee(viewer, target) depends only on the viewer, so one
        // check here lets permitted viewers skip the loop.
        if (canSee(viewer)) {
            return;
        }

        for (class_3222 target : viewer.method_51469().method_8503().method_3760().method_14571()) {
            if (target == viewer) {
                continue;
            }
            if (!VanishState.isVanished(target)) {
                continue;
            }
            if (canSee(viewer, target)) {
                continue;
            }

            VanishPackets.hideFromTab(target, viewer);
            VanishPackets.removeEntity(target, viewer);
            VanishPackets.sendEmptyEquipment(target, viewer);
        }
    }

    /**
     * With vanishSeeOpFallback on, Perms.check decides; otherwise only Perms.checkExplicit, and
     * the config is read on every call.
     */
    public static boolean canSee(class_3222 viewer) {
        if (ConfigManager.get().vanishSeeOpFallback) {
            return Perms.check(viewer.method_64396(), Perms.VANISH_SEE);
        }
        return Perms.checkExplicit(viewer.method_64396(), Perms.VANISH_SEE);
    }

    /**
     * Null on either side means not visible, a player always sees themself, and otherwise the
     * target plays no part: only the viewer's permission decides.
     */
    public static boolean canSee(class_3222 viewer, class_3222 target) {
        if (viewer == null || target == null) {
            return false;
        }
        if (viewer == target) {
            return true;
        }
        return canSee(viewer);
    }

    /**
     * Unlike the player overload, null input and non-player sources count as able to see, so only
     * player sources are ever filtered.
     */
    public static boolean canSee(class_2168 source, class_3222 target) {
        if (source == null || target == null) {
            return true;
        }
        if (source.method_9228() instanceof class_3222 viewer) {
            return canSee(viewer, target);
        }
        return true;
    }

    public static boolean canNotify(class_3222 viewer) {
        return Perms.check(viewer.method_64396(), Perms.VANISH_NOTIFY);
    }

    /**
     * Nothing is sent when broadcastToOps is off; otherwise every online player except actor who
     * has the notify permission and can also see target receives the message.
     */
    public static void notifyStaff(MinecraftServer server, class_3222 actor, class_3222 target, class_2561 message) {
        if (!ConfigManager.get().broadcastToOps) {
            return;
        }

        for (class_3222 viewer : server.method_3760().method_14571()) {
            if (viewer == actor) {
                continue;
            }
            if (!canNotify(viewer)) {
                continue;
            }
            if (!canSee(viewer, target)) {
                continue;
            }
            viewer.method_64398(message);
        }
    }

    /**
     * Returns true when the message names any vanished player, other than the viewer, whom the
     * viewer cannot see; null viewer or message gives false. Each such player is checked against
     * the whole component tree.
     */
    public static boolean shouldHideMessageFrom(class_3222 viewer, class_2561 message) {
        if (viewer == null || message == null) {
            return false;
        }

        for (class_3222 target : viewer.method_51469().method_8503().method_3760().method_14571()) {
            if (target == viewer) {
                continue;
            }
            if (!VanishState.isVanished(target)) {
                continue;
            }
            if (canSee(viewer, target)) {
                continue;
            }
            if (referencesPlayer(message, target)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the component tree depth first: the node's own literal text, then each argument of a
     * translatable, then each sibling recursively.
     */
    private static boolean referencesPlayer(class_2561 component, class_3222 target) {
        if (component == null) {
            return false;
        }

        class_7417 contents = component.method_10851();
        // Matching is on the whole string, so a literal equal to the name matches but one holding
        // the name inside a longer sentence does not.
        if (contents instanceof class_8828.class_2585 literal && isExactPlayerName(literal.comp_737(), target)) {
            return true;
        }

        // Arguments may be nested components or plain strings; referencesPlayerArg handles both
        // and returns false for any other argument type.
        if (contents instanceof class_2588 translatable) {
            for (Object arg : translatable.method_11023()) {
                if (referencesPlayerArg(arg, target)) {
                    return true;
                }
            }
        }

        for (class_2561 sibling : component.method_10855()) {
            if (referencesPlayer(sibling, target)) {
                return true;
            }
        }

        return false;
    }

    private static boolean referencesPlayerArg(Object arg, class_3222 target) {
        if (arg instanceof class_2561 component) {
            return referencesPlayer(component, target);
        }
        return arg instanceof String string && isExactPlayerName(string, target);
    }

    /**
     * Compares case-sensitively against both strings the target exposes, from method_5477 and
     * method_5476; null text never matches.
     */
    private static boolean isExactPlayerName(String text, class_3222 target) {
        if (text == null) {
            return false;
        }

        return text.equals(target.method_5477().getString())
                || text.equals(target.method_5476().getString());
    }

    // The fake message goes to the player themself and to everyone who cannot see vanished players.
    private static void sendFakeJoinLeave(class_3222 target, boolean joined) {
        // Vanishing sends the left key and unvanishing the joined key, each with
        // target.method_5476() as its argument.
        class_2561 message = class_2561.method_43469(
                joined ? "multiplayer.player.joined" : "multiplayer.player.left",
                target.method_5476()
        ).method_27692(class_124.field_1054);

        for (class_3222 viewer : target.method_51469().method_8503().method_3760().method_14571()) {
            if (viewer == target) {
                viewer.method_64398(message);
                continue;
            }

            if (canSee(viewer, target)) {
                continue;
            }

            viewer.method_64398(message);
        }
    }

    /**
     * Sends three packets to each viewer that cannot see the target: tab removal, entity removal
     * and empty equipment.
     */
    public static void refreshVanishVisibilityForAll(class_3222 target) {
        for (class_3222 viewer : target.method_51469().method_8503().method_3760().method_14571()) {
            if (viewer == target) {
                continue;
            }

            if (canSee(viewer, target)) {
                continue;
            }

            VanishPackets.hideFromTab(target, viewer);
            VanishPackets.removeEntity(target, viewer);
            VanishPackets.sendEmptyEquipment(target, viewer);
        }
    }

    /**
     * Re-adds the tab entry and sends the real equipment to every other online player, without any
     * canSee check.
     */
    private static void showToAll(class_3222 target) {
        for (class_3222 viewer : target.method_51469().method_8503().method_3760().method_14571()) {
            if (viewer == target) {
                continue;
            }

            VanishPackets.showInTab(target, viewer);
            VanishPackets.sendFullEquipment(target, viewer);
        }
    }

    /**
     * Queued work is drained before the per-player loop, so anything queued by a join is handled
     * on the first tick call after it.
     */
    public static void tick(MinecraftServer server) {
        processPendingRefreshes(server);

        // True when the server tick counter is a multiple of 20, e.g. on 0, 20 and 40; other ticks
        // skip the effect check.
        boolean refreshEffects = server.method_3780() % INVISIBILITY_REFRESH_INTERVAL_TICKS == 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            if (!VanishState.isVanished(player)) {
                continue;
            }

            if (refreshEffects) {
                ensureInvisibilityIndicator(player);
            }

            // Checked on every tick for vanished players, not only on refresh ticks.
            if (player.method_5624()) {
                player.method_5728(false);
            }
        }
    }

    private static void scheduleTargetRefresh(class_3222 target) {
        PENDING_TARGET_REFRESH.add(target.method_5667());
    }

    private static void scheduleViewerSync(class_3222 viewer) {
        PENDING_VIEWER_SYNC.add(viewer.method_5667());
    }

    /**
     * Targets are handled before viewers. Each set is copied and cleared before the loop, so
     * anything queued during processing waits for the next tick instead of altering the set being
     * iterated.
     */
    private static void processPendingRefreshes(MinecraftServer server) {
        if (!PENDING_TARGET_REFRESH.isEmpty()) {
            Set<UUID> targets = new HashSet<>(PENDING_TARGET_REFRESH);
            PENDING_TARGET_REFRESH.clear();

            for (UUID uuid : targets) {
                class_3222 target = server.method_3760().method_14602(uuid);
                // Skips players who went offline (lookup returns null) or were unvanished after
                // being queued.
                if (target != null && VanishState.isVanished(target)) {
                    refreshVanishVisibilityForAll(target);
                }
            }
        }

        if (!PENDING_VIEWER_SYNC.isEmpty()) {
            Set<UUID> viewers = new HashSet<>(PENDING_VIEWER_SYNC);
            PENDING_VIEWER_SYNC.clear();

            for (UUID uuid : viewers) {
                class_3222 viewer = server.method_3760().method_14602(uuid);
                if (viewer != null) {
                    syncViewer(viewer);
                }
            }
        }
    }

    /**
     * Reapplies the effect if it is missing, has fewer than 40 ticks left, or fails either of the
     * two flag checks on the current instance; otherwise the existing instance is kept.
     */
    private static void ensureInvisibilityIndicator(class_3222 player) {
        class_1293 effect = player.method_6112(class_1294.field_5905);
        if (effect == null
                || effect.method_5584() < INVISIBILITY_MIN_DURATION_TICKS
                || effect.method_5581()
                || !effect.method_5592()) {
            applyInvisibilityIndicator(player);
        }
    }

    /**
     * Lasts 60 ticks at amplifier 0, with the three flags passed as false, false, true.
     */
    private static void applyInvisibilityIndicator(class_3222 player) {
        player.method_6092(new class_1293(
                class_1294.field_5905,
                INVISIBILITY_DURATION_TICKS,
                0,
                false,
                false,
                true
        ));
    }

    /**
     * An existing team is reconfigured on every call, so its settings are restored even if changed
     * elsewhere; only newly created teams are logged.
     */
    private static class_268 ensureTeam(MinecraftServer server) {
        class_2995 scoreboard = server.method_3845();
        class_268 team = scoreboard.method_1153(TEAM_NAME);

        if (team != null) {
            configureTeam(team);
            return team;
        }

        team = scoreboard.method_1171(TEAM_NAME);
        configureTeam(team);
        SytaRa.LOGGER.info("Created vanish team {}", TEAM_NAME);
        return team;
    }

    /**
     * Sets two options from class_270 enums, turns off two boolean options and names the team
     * Vanish.
     */
    private static void configureTeam(class_268 team) {
        team.method_1149(class_270.class_272.field_1443);
        team.method_1145(class_270.class_271.field_1435);
        team.method_1143(false);
        team.method_1135(false);
        team.method_1137(class_2561.method_43470("Vanish"));
    }
}
