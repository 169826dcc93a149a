package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2673;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class ServerLevelVanishEventMixin {

    @Inject(method = "levelEvent", at = @At("HEAD"), cancellable = true)
    private void sytara$filterLevelEvent(class_1297 source, int type, class_2338 pos, int data, CallbackInfo ci) {
        // Events whose source is not a vanished player go through the normal broadcast.
        if (!(source instanceof class_3222 player)) {
            return;
        }

        if (!VanishState.isVanished(player)) {
            return;
        }

        class_3218 level = (class_3218) (Object) this;

        // Send the event only to players allowed to see the vanished source
        class_2673 packetTemplate = new class_2673(type, pos, data, false);
        // One packet object is sent to every other player in this level within 64 blocks who may
        // see the source, as the normal broadcast scopes it.
        for (class_3222 recipient : level.method_8503().method_3760().method_14571()) {
            if (recipient != player && recipient.method_51469() == level
                    && recipient.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260()) < 64.0 * 64.0
                    && VanishManager.canSee(recipient, player)) {
                recipient.field_13987.method_14364(packetTemplate);
            }
        }

        // The cancel comes after the custom send, so the original broadcast never reaches players
        // who cannot see the source.
        ci.cancel();
    }
}
