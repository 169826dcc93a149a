// Stand-in for Brigadier's IntegerArgumentType (not the real library): only the members this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;

    private IntegerArgumentType(int min) {
        this.min = min;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> ctx, String name) {
        return ctx.getArgument(name, Integer.class);
    }

    /**
     * Parses the whole space-split word as the number, unlike Brigadier, whose parse reads its
     * number from a StringReader.
     */
    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int n;
        try {
            n = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
        if (n < min) {
            throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + n);
        }
        return n;
    }
}
