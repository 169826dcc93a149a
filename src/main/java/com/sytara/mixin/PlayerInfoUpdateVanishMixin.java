/*
 * Rewrites class_2703 packets per recipient as they leave through either send overload of
 * class_8609. For a class_3244 listener it keeps only the entries whose player the recipient may
 * see. It then sends the original packet unchanged, cancels it when nothing is left, or cancels it
 * and sends a copy holding only the kept entries. The copy reuses the original's method_46327
 * value and receives its list through ClientboundPlayerInfoUpdatePacketAccessor.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import io.netty.channel.ChannelFutureListener;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2596;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Filters player info updates so vanished players only appear to observers with permission.
 */
@Mixin(class_8609.class)
public abstract class PlayerInfoUpdateVanishMixin {

    private class_3222 sytara$getRecipientPlayer() {
        if ((Object) this instanceof class_3244 listener) {
            return listener.method_32311();
        }
        return null;
    }

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V", at = @At("HEAD"), cancellable = true)
    private void sytara$filterPlayerInfo(class_2596<?> packet, CallbackInfo ci) {
        // Passing null as the listener lets both overloads share one filter, and a resend then
        // goes through the two-argument send with a null listener.
        sytara$filterPlayerInfoEntries(packet, null, ci);
    }

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lio/netty/channel/ChannelFutureListener;)V", at = @At("HEAD"), cancellable = true)
    private void sytara$filterPlayerInfoWithListener(class_2596<?> packet, ChannelFutureListener listener, CallbackInfo ci) {
        sytara$filterPlayerInfoEntries(packet, listener, ci);
    }

    private void sytara$filterPlayerInfoEntries(class_2596<?> packet, ChannelFutureListener listener, CallbackInfo ci) {
        if (!(packet instanceof class_2703 playerInfo)) {
            return;
        }

        class_3222 recipient = sytara$getRecipientPlayer();
        if (recipient == null) {
            return;
        }

        List<class_2703.class_2705> entries = playerInfo.method_46329();
        // Kept entries go into a fresh list. The packet may be shared by every recipient, so it is
        // never changed; a copy with the kept entries is sent in its place.
        List<class_2703.class_2705> filtered = new ArrayList<>(entries.size());
        // Records whether any entry was dropped, so an untouched packet goes out as the original
        // object rather than as a copy.
        boolean changed = false;

        for (class_2703.class_2705 entry : entries) {
            if (sytara$canReceive(recipient, entry)) {
                filtered.add(entry);
            } else {
                changed = true;
            }
        }

        if (!changed) {
            return;
        }

        // If every entry was hidden, for example a packet listing only one vanished player,
        // nothing is sent at all.
        if (filtered.isEmpty()) {
            ci.cancel();
            return;
        }

        // The copy starts with an empty list, and the accessor then sets the kept entries, wrapped
        // by List.copyOf so later changes to filtered cannot reach the packet.
        class_2703 copy = new class_2703(playerInfo.method_46327(), List.of());
        ((ClientboundPlayerInfoUpdatePacketAccessor) (Object) copy).sytara$setEntries(List.copyOf(filtered));
        // The original send is cancelled first. The copy passes through this same hook again, but
        // all of its entries pass, so changed stays false and the copy is not filtered twice.
        ci.cancel();
        ((class_8609) (Object) this).method_14369(copy, listener);
    }

    private boolean sytara$canReceive(class_3222 recipient, class_2703.class_2705 entry) {
        // Resolves the entry's comp_1106 among online players through the server reached from the
        // recipient's level.
        class_3222 target = recipient.method_51469().method_8503().method_3760().method_14602(entry.comp_1106());
        // Entries whose player is not found online are kept.
        if (target == null) {
            return true;
        }

        if (!VanishState.isVanished(target)) {
            return true;
        }

        return VanishManager.canSee(recipient, target);
    }
}
