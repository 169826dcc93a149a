package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts {@code PlayerList.broadcast} for sound/event packets sourced by
 * a vanished player. Re-routes them to only viewers that {@code canSee} the
 * vanished player.
 *
 * <p>{@code PlayerList.broadcast} is a global broadcast scoped by radius and
 * dimension; the same scoping is applied when re-routing.
 */
@Mixin(PlayerList.class)
public abstract class PlayerListBroadcastVanishMixin {

    @Inject(method = "broadcast", at = @At("HEAD"), cancellable = true)
    private void sytara$filterVanishBroadcast(
            Player excludedPlayer,
            double x, double y, double z, double radius,
            ResourceKey<Level> levelKey,
            Packet<?> packet,
            CallbackInfo ci
    ) {
        if (!(excludedPlayer instanceof ServerPlayer vanishedEmitter)) return;
        if (!VanishState.isVanished(vanishedEmitter)) return;
        // Other packet types fall through to the normal broadcast unchanged.
        if (!sytara$isSoundOrEvent(packet)) return;

        PlayerList self = (PlayerList) (Object) this;
        double radiusSq = radius * radius;
        for (ServerPlayer viewer : self.m_11314_()) {
            // The original call leaves out the emitter, so it stays left out here.
            if (viewer == vanishedEmitter) continue;
            if (viewer.m_9236_().m_46472_() != levelKey) continue;
            // A radius of zero or less skips the range check, so the whole dimension qualifies.
            // Otherwise the check is against the squared radius: radius 16 admits values up to
            // 256.
            if (radius > 0 && viewer.m_20275_(x, y, z) > radiusSq) continue;
            if (!VanishManager.canSee(viewer, vanishedEmitter)) continue;
            viewer.f_8906_.m_9829_(packet);
        }
        // Cancelling is required; otherwise the original broadcast also sends the packet to every
        // viewer in range, including those who cannot see the emitter.
        ci.cancel();
    }

    private static boolean sytara$isSoundOrEvent(Packet<?> packet) {
        return packet instanceof ClientboundSoundPacket
                || packet instanceof ClientboundSoundEntityPacket
                || packet instanceof ClientboundLevelEventPacket;
    }
}
