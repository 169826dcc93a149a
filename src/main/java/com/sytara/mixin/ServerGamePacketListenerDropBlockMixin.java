package com.sytara.mixin;

import com.sytara.state.StateChecks;

import net.minecraft.class_1713;
import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks dropping items for restricted players.
 * Prevents both Q-dropping with hotbar items and dragging items out of inventory.
 */
@Mixin(class_3244.class)
public abstract class ServerGamePacketListenerDropBlockMixin {

    /**
     * The handlers hand the packet to the server thread first, so the checks and menu calls run
     * there, after that call returns, and never on the network thread.
     */
    private static final String ON_SERVER_THREAD = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread";

    @Shadow
    public class_3222 field_14140;

    @Inject(method = "handlePlayerAction", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    private void sytara$blockDropFromHotbar(class_2846 packet, CallbackInfo ci) {
        if (!StateChecks.isRestricted(field_14140)) {
            return;
        }

        class_2846.class_2847 action = packet.method_12363();
        // Only these two actions are blocked. Every other player action runs as usual.
        if (action == class_2846.class_2847.field_12975
                || action == class_2846.class_2847.field_12970) {
            ci.cancel();
            // Every blocking path in this class makes these same two menu calls after cancelling.
            // A new blocking path should make them too.
            field_14140.field_7498.method_34252();
            field_14140.field_7512.method_34252();
        }
    }

    /**
     * Blocks dragging items out of inventory with cursor when restricted.
     * This catches THROW click types and clicks outside the container (-999).
     */
    @Inject(method = "handleContainerClick", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    private void sytara$blockThrowInInventory(class_2813 packet, CallbackInfo ci) {
        if (!StateChecks.isRestricted(field_14140)) {
            return;
        }

        // Block throwing out of inventory
        class_1713 clickType = packet.comp_3846();
        // The click type and the slot are checked independently, and either one alone blocks the
        // click.
        int slotNum = packet.comp_3844();
        
        // Block THROW click types entirely
        if (clickType == class_1713.field_7795) {
            ci.cancel();
            field_14140.field_7498.method_34252();
            field_14140.field_7512.method_34252();
            // Returning here keeps a throw click aimed at slot -999 from running the menu calls
            // twice.
            return;
        }
        
        // Block clicks outside the container (slot -999 means clicked outside)
        if (slotNum == -999) {
            ci.cancel();
            field_14140.field_7498.method_34252();
            field_14140.field_7512.method_34252();
        }
    }
}
