/*
 * Hooks updatePlayer on ChunkMap$TrackedEntity for a given observing class_3222. When the tracked
 * field_18247 is a vanished class_3222 that VanishManager.canSee(player, target) rejects, the hook
 * calls the shadowed method_18733 for that observer and skips the original update. In every other
 * case the original runs.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses player tracking to hide vanished players.
 */
@Mixin(targets = "net.minecraft.server.level.ChunkMap$TrackedEntity")
public abstract class TrackedEntityVanishMixin {

    @Shadow
    public class_1297 field_18247;

    @Shadow
    public abstract void method_18733(class_3222 player);

    @Inject(method = "updatePlayer", at = @At("HEAD"), cancellable = true)
    private void sytara$blockTracking(class_3222 player, CallbackInfo ci) {
        if (!(field_18247 instanceof class_3222 target)) {
            return;
        }

        if (!VanishState.isVanished(target)) {
            return;
        }

        if (VanishManager.canSee(player, target)) {
            return;
        }

        // method_18733 is called before cancelling, so the observer goes through it on every
        // updatePlayer call while the target stays hidden.
        method_18733(player);
        ci.cancel();
    }
}
