/*
 * Loads the configuration, freeze state and vanish state at server start, then registers commands
 * and the event callbacks that act on that state. Every player-action callback funnels into a
 * shared check that refuses the action for a frozen class_3222 and calls sync() on that player
 * before refusing. Two end-of-tick handlers, for FreezeState and VanishManager, run after every
 * server tick. Joining players are handed to VanishManager, and vanish state is written out when
 * the server is stopping.
 */
package com.sytara;

import com.sytara.commands.SytaRaCommands;
import com.sytara.config.ConfigManager;
import com.sytara.state.FreezeState;
import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2626;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SytaRa implements DedicatedServerModInitializer {
	public static final String MOD_ID = "sytara";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeServer() {
		// These loads run before any command or callback is registered below, so handlers only
		// ever see state that has already been read.
		ConfigManager.load();
		FreezeState.load();
		VanishState.load();

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Commands are registered only when environment.field_25423 is true; otherwise the
			// dispatcher is left untouched.
			if (!environment.field_25423) {
				return;
			}
			SytaRaCommands.register(dispatcher);
		});

		registerFreezeEnforcement();
		registerVanishHooks();

		LOGGER.info("SytaRa server initialized.");
	}

	/**
	 * Besides the freeze checks, this also registers the VanishManager tick, which runs after
	 * FreezeState.tick on each server tick.
	 */
	private static void registerFreezeEnforcement() {
		ServerTickEvents.END_SERVER_TICK.register(FreezeState::tick);
		ServerTickEvents.END_SERVER_TICK.register(VanishManager::tick);

		// Fabric cancels the break when this returns false, so only a frozen server player is
		// refused and every other case returns true.
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			if (world.method_8608()) {
				return true;
			}
			if (player instanceof class_3222 serverPlayer && FreezeState.isFrozen(serverPlayer)) {
				sync(serverPlayer);
				return false;
			}
			return true;
		});

		// Attack and use-entity/use-item share blockGeneric, while use-block gets its own handler
		// because it must also resend block state.
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> blockGeneric(player, world));
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> blockGeneric(player, world));
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> blockGeneric(player, world));
		UseItemCallback.EVENT.register((player, world, hand) -> blockGeneric(player, world));
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> blockUseBlock(player, world, hitResult));
	}

	private static void registerVanishHooks() {
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// handler.method_32311() supplies the joining player that VanishManager.handleJoin
			// works on.
			VanishManager.handleJoin(handler.method_32311());
		});

		// Vanish state is saved only here at shutdown, so a crash loses changes made since the
		// last load; FreezeState is not saved by this class.
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> VanishState.save());
	}

	/**
	 * Returns class_1269.field_5811 when world.method_8608() is true, for non-class_3222 players
	 * and for players who are not frozen, and returns field_5814 only for a frozen class_3222
	 * after syncing it.
	 */
	private static class_1269 blockGeneric(class_1657 player, class_1937 world) {
		if (world.method_8608()) {
			return class_1269.field_5811;
		}
		if (player instanceof class_3222 serverPlayer && FreezeState.isFrozen(serverPlayer)) {
			sync(serverPlayer);
			return class_1269.field_5814;
		}
		return class_1269.field_5811;
	}

	/**
	 * Follows the same decision as blockGeneric but also resends block updates, because a refused
	 * use-block can leave a predicted block change on the client.
	 */
	private static class_1269 blockUseBlock(class_1657 player, class_1937 world, class_3965 hitResult) {
		if (world.method_8608()) {
			return class_1269.field_5811;
		}
		if (player instanceof class_3222 serverPlayer) {
			if (!FreezeState.isFrozen(serverPlayer)) {
				return class_1269.field_5811;
			}
			sync(serverPlayer);
			// Resend the clicked block and the adjacent placement spot so the client drops any predicted change
			class_2338 hitPos = hitResult.method_17777();
			// placePos is the neighbour of hitPos on the side returned by
			// hitResult.method_17780(), which is where a placed block would appear.
			class_2338 placePos = hitPos.method_10093(hitResult.method_17780());
			serverPlayer.field_13987.method_14364(new class_2626(serverPlayer.method_51469(), hitPos));
			serverPlayer.field_13987.method_14364(new class_2626(serverPlayer.method_51469(), placePos));
			return class_1269.field_5814;
		}
		return class_1269.field_5811;
	}

	/**
	 * Called before every refusal above; it calls method_34252 on field_7498 first and then on
	 * field_7512.
	 */
	private static void sync(class_3222 player) {
		player.field_7498.method_34252();
		player.field_7512.method_34252();
	}
}
