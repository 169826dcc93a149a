/*
 * Replaces class_5838's update and areEnoughDeepSleeping with versions that skip vanished players
 * when counting, and both always cancel the original body. update rebuilds the two shadowed
 * counters field_28866 and field_28867 from the given list and reports whether they changed.
 * areEnoughDeepSleeping counts non-vanished players for which method_7276 is true and compares
 * that count with the target's method_33816 for the given percentage.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;

import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_5838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ignores vanished players when updating sleep status.
 */
@Mixin(class_5838.class)
public abstract class SleepStatusVanishMixin {

    @Shadow
    private int field_28866;

    @Shadow
    private int field_28867;

    @Inject(method = "update", at = @At("HEAD"), cancellable = true)
    private void sytara$ignoreVanishedPlayers(List<class_3222> players, CallbackInfoReturnable<Boolean> cir) {
        // The old values are kept so that the return value can compare the counts before and
        // after.
        int previousActive = field_28866;
        int previousSleeping = field_28867;
        field_28866 = 0;
        field_28867 = 0;

        for (class_3222 player : players) {
            // Players for which method_7325 is true are excluded in the same way as vanished
            // players.
            if (player.method_7325() || VanishState.isVanished(player)) {
                continue;
            }

            field_28866++;
            if (player.method_6113()) {
                field_28867++;
            }
        }

        // A change counts only if someone was sleeping before or is sleeping now. For example,
        // active going from 3 to 4 with 0 sleeping both times returns false, while sleeping going
        // from 1 to 0 returns true.
        boolean changed = (previousSleeping > 0 || field_28867 > 0)
                && (previousActive != field_28866 || previousSleeping != field_28867);
        cir.setReturnValue(changed);
    }

    @Inject(method = "areEnoughDeepSleeping", at = @At("HEAD"), cancellable = true)
    private void sytara$ignoreVanishedDeepSleepers(int percentage, List<class_3222> players, CallbackInfoReturnable<Boolean> cir) {
        int deepSleeping = 0;
        for (class_3222 player : players) {
            if (VanishState.isVanished(player)) {
                continue;
            }
            if (player.method_7276()) {
                deepSleeping++;
            }
        }

        // Unlike update, this count does not skip players for which method_7325 is true.
        cir.setReturnValue(deepSleeping >= ((class_5838) (Object) this).method_33816(percentage));
    }
}
