/*
 * Cancels class_1309's knockback and causeExtraKnockback at their start when the entity itself is
 * a class_3222 that VanishState marks vanished, so neither original body runs for that player.
 * Every other entity runs the original code.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks knockback effects applied to vanished players.
 */
@Mixin(class_1309.class)
public abstract class KnockbackVanishMixin {

    @Inject(method = "knockback", at = @At("HEAD"), cancellable = true)
    private void sytara$blockKnockback(double strength, double x, double z, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class has no compile-time relation
        // to class_3222.
        if ((Object) this instanceof class_3222 player && VanishState.isVanished(player)) {
            ci.cancel();
        }
    }

    @Inject(method = "causeExtraKnockback", at = @At("HEAD"), cancellable = true)
    private void sytara$blockExtraKnockback(class_1297 source, float strength, class_243 direction, CallbackInfo ci) {
        if ((Object) this instanceof class_3222 player && VanishState.isVanished(player)) {
            ci.cancel();
        }
    }
}
