/*
 * Cancels class_3324's two broadcastSystemMessage overloads at their start when the message is the
 * translatable join or leave text for a player whose UUID VanishState marks vanished.
 * shouldSuppress takes the first translation argument and turns it into a name with extractName.
 * resolveUuid then maps that name to a UUID, through the server's method_73550 resolver when one
 * exists and otherwise through the online player list. Any message of another shape, or whose name
 * cannot be resolved, is broadcast as usual. The decision is made once per broadcast, so a
 * suppressed message reaches no recipient.
 */
package com.sytara.mixin;

import com.sytara.state.VanishState;

import java.util.UUID;
import java.util.function.Function;

import net.minecraft.class_11560;
import net.minecraft.class_11561;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7417;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Filters join/leave broadcasts for vanished players.
 */
@Mixin(class_3324.class)
public abstract class PlayerManagerJoinLeaveMixin {

    /**
     * Shadowed so that the server is available for the name lookups.
     */
    @Shadow
    public abstract MinecraftServer method_14561();

    @Inject(method = "broadcastSystemMessage(Lnet/minecraft/network/chat/Component;Z)V", at = @At("HEAD"), cancellable = true)
    private void sytara$filterJoinLeave(class_2561 message, boolean overlay, CallbackInfo ci) {
        if (shouldSuppress(message)) {
            ci.cancel();
        }
    }

    @Inject(method = "broadcastSystemMessage(Lnet/minecraft/network/chat/Component;Ljava/util/function/Function;Z)V", at = @At("HEAD"), cancellable = true)
    private void sytara$filterJoinLeave(class_2561 message,
                                          Function<class_3222, class_2561> decorator,
                                          boolean overlay,
                                          CallbackInfo ci) {
        if (shouldSuppress(message)) {
            ci.cancel();
        }
    }

    /**
     * Each failed check returns false, which lets the broadcast run.
     */
    private boolean shouldSuppress(class_2561 message) {
        if (message == null) {
            return false;
        }

        class_7417 contents = message.method_10851();
        if (!(contents instanceof class_2588 translatable)) {
            return false;
        }

        String key = translatable.method_11022();
        // Only these two keys are matched, so other system messages that name a vanished player
        // are not touched.
        if (!"multiplayer.player.joined".equals(key) && !"multiplayer.player.left".equals(key)) {
            return false;
        }

        Object[] args = translatable.method_11023();
        // A join or leave message with no arguments has no name to check.
        if (args.length == 0) {
            return false;
        }

        String name = extractName(args[0]);
        // Blank names are not looked up.
        if (name == null || name.isBlank()) {
            return false;
        }

        MinecraftServer server = method_14561();
        UUID uuid = resolveUuid(server, name);
        // Resolving to a UUID lets the check use VanishState's UUID overload without needing a
        // player object.
        return uuid != null && VanishState.isVanished(uuid);
    }

    private UUID resolveUuid(MinecraftServer server, String name) {
        if (server == null) {
            return null;
        }

        // When method_73550 yields a resolver, its answer is final: a name it cannot map gives
        // null, with no fallback to the online list.
        if (server.method_73550() != null) {
            class_11561 resolver = server.method_73550().comp_4407();
            if (resolver != null) {
                return resolver.method_14515(name)
                    .map(class_11560::comp_4422)
                    .orElse(null);
            }
        }

        // Without a resolver the name is matched against online players, and a name with no online
        // match yields null, so the message is broadcast.
        class_3222 online = server.method_3760().method_14566(name);
        return online != null ? online.method_5667() : null;
    }

    /**
     * A component gives its string form, any other argument uses toString, and null stays null.
     */
    private String extractName(Object arg) {
        if (arg instanceof class_2561 component) {
            return component.getString();
        }
        return arg != null ? arg.toString() : null;
    }
}
