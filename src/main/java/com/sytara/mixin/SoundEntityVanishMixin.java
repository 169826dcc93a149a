package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.minecraft.class_1297;
import net.minecraft.class_2596;
import net.minecraft.class_2765;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8609;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Last-line defense for entity-anchored sounds. {@link class_2765}
 * carries an entity id alongside the sound; the client plays the sound positioned
 * at that entity. Packets anchored to a vanished player are dropped for any
 * viewer that cannot see that player, whatever code path sent them.
 */
@Mixin(class_8609.class)
public abstract class SoundEntityVanishMixin {

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void sytara$filterVanishedEntitySound(class_2596<?> packet, CallbackInfo ci) {
        if (!(packet instanceof class_2765 soundPacket)) return;
        // Only a game packet listener has a player; other listeners of this base type are not
        // filtered.
        if (!((Object) this instanceof class_3244 listener)) return;
        class_3222 viewer = listener.method_32311();
        // The id is looked up in the viewer's own level, so a vanished player in another dimension
        // is not found and the packet is sent.
        if (!(viewer.method_51469() instanceof class_3218 level)) return;
        class_1297 entity = level.method_8469(soundPacket.method_11883());
        // Sounds anchored to non-player entities, or to ids with no entity, are never filtered.
        if (!(entity instanceof class_3222 vanishedSource)) return;
        if (!VanishState.isVanished(vanishedSource)) return;
        // Viewers allowed to see the vanished player still receive the packet.
        if (VanishManager.canSee(viewer, vanishedSource)) return;
        ci.cancel();
    }
}
