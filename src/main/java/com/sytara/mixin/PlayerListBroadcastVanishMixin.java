/*
 * Reroutes sound and event packets broadcast for a vanished server player so that only viewers
 * whom VanishManager.canSee allows receive them. The head injection walks the players itself,
 * applying the original broadcast's dimension and radius tests, then cancels the original
 * broadcast.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2596;
import net.minecraft.class_2673;
import net.minecraft.class_2765;
import net.minecraft.class_2767;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts {@code class_3324.broadcast} for sound/event packets sourced by
 * a vanished player. Re-routes them to only viewers that {@code canSee} the
 * vanished player.
 *
 * <p>{@code class_3324.broadcast} is a global broadcast scoped by radius and
 * dimension; the same scoping is applied when re-routing.
 */
@Mixin(class_3324.class)
public abstract class PlayerListBroadcastVanishMixin {

    @Inject(method = "broadcast", at = @At("HEAD"), cancellable = true)
    private void sytara$filterVanishBroadcast(
            class_1657 excludedPlayer,
            double x, double y, double z, double radius,
            class_5321<class_1937> levelKey,
            class_2596<?> packet,
            CallbackInfo ci
    ) {
        // These early returns leave the original broadcast running, so non-player emitters,
        // visible players and other packet types keep normal delivery.
        if (!(excludedPlayer instanceof class_3222 vanishedEmitter)) return;
        if (!VanishState.isVanished(vanishedEmitter)) return;
        if (!sytara$isSoundOrEvent(packet)) return;

        class_3324 self = (class_3324) (Object) this;
        // Comparing squared distances avoids a root: radius 10 gives 100, so a viewer at 11 blocks
        // (121) is skipped.
        double radiusSq = radius * radius;
        for (class_3222 viewer : self.method_14571()) {
            if (viewer == vanishedEmitter) continue;
            if (viewer.method_51469().method_27983() != levelKey) continue;
            // A radius of zero or less turns off the distance test.
            if (radius > 0 && viewer.method_5649(x, y, z) > radiusSq) continue;
            if (!VanishManager.canSee(viewer, vanishedEmitter)) continue;
            viewer.field_13987.method_14364(packet);
        }
        // Without cancelling, the original broadcast would also reach viewers who cannot see the
        // emitter.
        ci.cancel();
    }

    private static boolean sytara$isSoundOrEvent(class_2596<?> packet) {
        return packet instanceof class_2767
                || packet instanceof class_2765
                || packet instanceof class_2673;
    }
}
