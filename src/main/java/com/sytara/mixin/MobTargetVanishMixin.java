/*
 * Forces class_4051's test to return false at its start whenever the tested target is a class_3222
 * that VanishState marks vanished. Every caller of that test therefore sees such a player as
 * failing, whatever the attacker or level.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;

import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4051;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents hostile mobs from targeting vanished players.
 */
@Mixin(class_4051.class)
public abstract class MobTargetVanishMixin {

    @Inject(method = "test", at = @At("HEAD"), cancellable = true)
    private void sytara$blockTarget(class_3218 level, class_1309 attacker, class_1309 target, CallbackInfoReturnable<Boolean> cir) {
        // Any other target falls through to the original test unchanged.
        if (target instanceof class_3222 player && VanishState.isVanished(player)) {
            cir.setReturnValue(false);
        }
    }
}
