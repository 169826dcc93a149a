package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Last-line defense for entity-anchored sounds. {@link ClientboundSoundEntityPacket}
 * carries an entity id alongside the sound; the client plays the sound positioned
 * at that entity. Packets anchored to a vanished player are dropped for any
 * viewer that cannot see that player, whatever code path sent them.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class SoundEntityVanishMixin {

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void sytara$filterVanishedEntitySound(Packet<?> packet, CallbackInfo ci) {
        if (!(packet instanceof ClientboundSoundEntityPacket soundPacket)) return;
        ServerPlayer viewer = ((ServerGamePacketListenerImpl) (Object) this).f_9743_;
        // The id is looked up in the viewer's own level, so a vanished player in another dimension
        // is not found and the packet is sent.
        if (!(viewer.m_9236_() instanceof ServerLevel level)) return;
        Entity entity = level.m_6815_(soundPacket.m_133430_());
        // Sounds anchored to non-player entities, or to ids with no entity, are never filtered.
        if (!(entity instanceof ServerPlayer vanishedSource)) return;
        if (!VanishState.isVanished(vanishedSource)) return;
        // Viewers allowed to see the vanished player still receive the packet.
        if (VanishManager.canSee(viewer, vanishedSource)) return;
        ci.cancel();
    }
}
