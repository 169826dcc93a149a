/*
 * Post-processes four class_2300 lookups after they return, hiding class_3222 results that
 * VanishState marks vanished unless VanishManager.canSee(source, player) lets the command source
 * see them. The list lookups replace their result with a new filtered list. The single lookups
 * keep the original result when it is visible, and otherwise throw a class_2186 exception just as
 * a failed lookup would. Non-player entities and players who are not vanished always pass.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;
import com.sytara.vanish.VanishManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2186;
import net.minecraft.class_2300;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2300.class)
public abstract class EntitySelectorVanishMixin {

    /**
     * Runs at RETURN, after the original lookup has built its list, so filtering only removes
     * entries, and the sequential stream keeps the remaining ones in their order.
     */
    @Inject(method = "findEntities", at = @At("RETURN"), cancellable = true)
    private void sytara$filterEntities(class_2168 source, 
                                         CallbackInfoReturnable<List<? extends class_1297>> cir) {
        List<? extends class_1297> result = cir.getReturnValue();
        
        // A null or empty result is returned as it is, without building a new list.
        if (result == null || result.isEmpty()) {
            return;
        }
        
        // Three checks in order: non-players pass, visible players pass, and vanished players pass
        // only if the source may see them.
        List<? extends class_1297> filtered = result.stream()
            .filter(entity -> {
                if (!(entity instanceof class_3222 player)) {
                    return true;
                }
                if (!VanishState.isVanished(player)) {
                    return true;
                }
                return VanishManager.canSee(source, player);
            })
            .collect(Collectors.toList());
        
        cir.setReturnValue(filtered);
    }

    @Inject(method = "findSingleEntity", at = @At("RETURN"), cancellable = true)
    private void sytara$filterSingleEntity(class_2168 source, 
                                             CallbackInfoReturnable<class_1297> cir) throws CommandSyntaxException {
        class_1297 entity = cir.getReturnValue();
        
        // A null result also fails this instanceof test, so nothing is thrown for it.
        if (!(entity instanceof class_3222 player)) {
            return;
        }
        
        // If vanished and observer lacks permission, throw the "no entity found" exception
        // so a hidden player cannot be told apart from one that doesn't exist
        if (VanishState.isVanished(player) && !VanishManager.canSee(source, player)) {
            throw class_2186.field_9863.create();
        }
    }

    /**
     * Filters player list selectors to hide vanished players.
     */
    @Inject(method = "findPlayers", at = @At("RETURN"), cancellable = true)
    private void sytara$filterPlayers(class_2168 source,
                                        CallbackInfoReturnable<List<class_3222>> cir) {
        List<class_3222> result = cir.getReturnValue();

        if (result == null || result.isEmpty()) {
            return;
        }

        // Same rule as findEntities, but the list is already typed to class_3222, so only the
        // vanish check remains.
        List<class_3222> filtered = result.stream()
            .filter(player -> !VanishState.isVanished(player) || VanishManager.canSee(source, player))
            .collect(Collectors.toList());

        cir.setReturnValue(filtered);
    }

    @Inject(method = "findSinglePlayer", at = @At("RETURN"), cancellable = true)
    private void sytara$filterSingle(class_2168 source,
                                       CallbackInfoReturnable<class_3222> cir) throws CommandSyntaxException {
        class_3222 player = cir.getReturnValue();
        // A null result is left as it is, while a hidden vanished result becomes an exception.
        if (player == null) {
            return;
        }

        if (VanishState.isVanished(player) && !VanishManager.canSee(source, player)) {
            // Throws class_2186.field_9856 here, a different exception from the field_9863 thrown
            // by the single-entity hook.
            throw class_2186.field_9856.create();
        }
    }
}
