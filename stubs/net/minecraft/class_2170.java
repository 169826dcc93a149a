// Stand-in for Minecraft's Commands (not the real game): only the members this mod calls.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class class_2170 {
    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** RegistrationEnvironment: a dedicated server passes the one whose field_25423 is true. */
    public enum class_5364 {
        field_25420(true),
        field_25421(false);

        /** includeDedicated. */
        public final boolean field_25423;

        class_5364(boolean includeDedicated) {
            this.field_25423 = includeDedicated;
        }
    }
}
