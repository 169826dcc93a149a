/*
 * Replaces the result of class_1283's getDeathMessage in two cases. The first is when the damage
 * source of the last recorded class_1281 entry points at a vanished player. The second is when it
 * points at a class_1321 whose owner, found through class_10583.method_73301, is a vanished
 * player. The replacement is the string of field_5877's name followed by " died". In all other
 * cases, including a null or empty field_5870, the original message is built.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;

import java.util.List;

import net.minecraft.class_10583;
import net.minecraft.class_1281;
import net.minecraft.class_1282;
import net.minecraft.class_1283;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1283.class)
public abstract class VanishDeathMessageMixin {

    @Shadow
    private List<class_1281> field_5870;

    @Shadow
    private class_1309 field_5877;

    @Inject(method = "getDeathMessage", at = @At("HEAD"), cancellable = true)
    private void sytara$suppressAttacker(CallbackInfoReturnable<class_2561> cir) {
        // With no recorded entries there is no attacker to inspect.
        if (this.field_5870 == null || this.field_5870.isEmpty()) {
            return;
        }

        // Only the last entry is checked, so an earlier hit by a vanished player does not change
        // the message.
        class_1281 lastEntry = this.field_5870.get(this.field_5870.size() - 1);
        class_1282 source = lastEntry.comp_1535();
        class_1297 attacker = source.method_5529();

        if (attacker instanceof class_3222 player && VanishState.isVanished(player)) {
            // The replacement text holds only the victim's name, so no attacker name reaches the
            // message.
            cir.setReturnValue(class_2561.method_43470(this.field_5877.method_5477().getString() + " died"));
            return;
        }

        // Pets of vanished owners must not reveal the owner either
        if (attacker instanceof class_1321 tame) {
            // The owner is resolved from the tamed entity's method_66287 value together with
            // field_5877's method_73183, and a null or non-player owner leaves the original
            // message.
            class_1309 owner = class_10583.method_73301(tame.method_66287(), this.field_5877.method_73183());
            if (owner instanceof class_3222 ownerPlayer && VanishState.isVanished(ownerPlayer)) {
                cir.setReturnValue(class_2561.method_43470(this.field_5877.method_5477().getString() + " died"));
            }
        }
    }
}
