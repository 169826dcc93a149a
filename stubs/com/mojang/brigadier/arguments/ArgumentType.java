// Stand-in for Brigadier's ArgumentType (not the real library): only the members this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one word of the typed command. */
    T parse(String word) throws CommandSyntaxException;
}
