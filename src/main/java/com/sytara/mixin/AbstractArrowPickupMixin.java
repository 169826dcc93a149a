/*
 * Hooks the start of class_1665's tryPickup and forces a false result when the picker is a
 * class_3222 that StateChecks.isRestricted flags, so the original method body never runs for that
 * player.
 */
package com.sytara.mixin;

import com.sytara.state.StateChecks;

import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1665.class)
public abstract class AbstractArrowPickupMixin {

    @Inject(method = "tryPickup", at = @At("HEAD"), cancellable = true)
    private void sytara$blockRestrictedPickup(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        // A picker that is not a class_3222 takes the normal pickup path.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        if (StateChecks.isRestricted(serverPlayer)) {
            cir.setReturnValue(false);
        }
    }
}
