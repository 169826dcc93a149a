/*
 * Cancels class_5561's incrementOpeners and decrementOpeners at their start whenever the opener is
 * a class_3222 that VanishState marks as vanished, so that use leaves the target's opener handling
 * untouched. Both hooks apply the same test, so a skipped open is matched by a skipped close as
 * long as the vanish state does not change in between.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_5561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents barrels, chests, and other containers from animating open/close when a vanished player uses them.
 */
@Mixin(class_5561.class)
public abstract class ContainerSilentOpenMixin {

    @Inject(method = "incrementOpeners", at = @At("HEAD"), cancellable = true)
    private void sytara$skipOpen(class_1309 opener, class_1937 level, class_2338 pos, class_2680 state, double range, CallbackInfo ci) {
        if (opener instanceof class_3222 player && VanishState.isVanished(player)) {
            ci.cancel();
        }
    }

    /**
     * Mirrors the open hook, so the matching close is dropped as well.
     */
    @Inject(method = "decrementOpeners", at = @At("HEAD"), cancellable = true)
    private void sytara$skipClose(class_1309 opener, class_1937 level, class_2338 pos, class_2680 state, CallbackInfo ci) {
        if (opener instanceof class_3222 player && VanishState.isVanished(player)) {
            ci.cancel();
        }
    }
}
