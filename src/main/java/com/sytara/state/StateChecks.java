package com.sytara.state;

import net.minecraft.class_3222;

/** Shared player state checks. */
public final class StateChecks {
    private StateChecks() {
    }

    /** True if the player is frozen or vanished. */
    public static boolean isRestricted(class_3222 player) {
        // Either state alone is enough; both are looked up by UUID.
        return FreezeState.isFrozen(player) || VanishState.isVanished(player);
    }
}
