package com.sytara.mixin;

import java.util.List;

import net.minecraft.class_2703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_2703.class)
public interface ClientboundPlayerInfoUpdatePacketAccessor {

    /**
     * Replaces the packet entry list to allow filtering per-player.
     */
    @Mutable
    @Accessor("entries")
    void sytara$setEntries(List<class_2703.class_2705> entries);
}
