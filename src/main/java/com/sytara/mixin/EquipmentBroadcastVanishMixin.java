/*
 * Intercepts both send overloads of class_8609 at their start and cancels the send when
 * shouldBlockEquipment rejects the packet for this connection's player. sytara$getPlayer supplies
 * the recipient only when this listener is a class_3244. The class_2744 packet's entity id is then
 * looked up in the recipient's class_3218 level. The packet is dropped only when it describes a
 * different class_3222 who is vanished and whom VanishManager.canSee(recipient) rejects.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import io.netty.channel.ChannelFutureListener;

import net.minecraft.class_1297;
import net.minecraft.class_2596;
import net.minecraft.class_2744;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops outgoing equipment packets about vanished players for recipients who cannot see them.
 */
@Mixin(class_8609.class)
public abstract class EquipmentBroadcastVanishMixin {

    /**
     * Returns null for any listener that is not a class_3244, and shouldBlockEquipment then lets
     * the packet through.
     */
    private class_3222 sytara$getPlayer() {
        if ((Object) this instanceof class_3244 listener) {
            return listener.method_32311();
        }
        return null;
    }

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"), cancellable = true)
    private void sytara$blockEquipment(class_2596<?> packet, CallbackInfo ci) {
        if (shouldBlockEquipment(packet)) {
            ci.cancel();
        }
    }

    /**
     * The listener overload needs the same check, or packets sent with a completion listener would
     * get past the filter.
     */
    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lio/netty/channel/ChannelFutureListener;)V", at = @At("HEAD"), cancellable = true)
    private void sytara$blockEquipmentWithListener(class_2596<?> packet, ChannelFutureListener listener, CallbackInfo ci) {
        if (shouldBlockEquipment(packet)) {
            ci.cancel();
        }
    }

    private boolean shouldBlockEquipment(class_2596<?> packet) {
        if (!(packet instanceof class_2744 equipmentPacket)) {
            return false;
        }

        class_3222 player = sytara$getPlayer();
        if (player == null) {
            return false;
        }

        // Entity lookup by id needs a class_3218 level; for any other level the packet passes.
        if (!(player.method_51469() instanceof class_3218 level)) {
            return false;
        }

        // An id that does not resolve in the recipient's own level, or that resolves to a
        // non-player, is not filtered.
        class_1297 entity = level.method_8469(equipmentPacket.method_11820());
        if (!(entity instanceof class_3222 target)) {
            return false;
        }

        // A player always receives packets about their own equipment, even while vanished.
        if (target == player) {
            return false;
        }

        return VanishState.isVanished(target) && !VanishManager.canSee(player);
    }
}
