// Stand-in for Minecraft's EntityArgument (not the real game): only the members this mod calls.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** One word: a player name. */
public final class class_2186 implements ArgumentType<class_2300> {
    public static final SimpleCommandExceptionType field_9856 = new SimpleCommandExceptionType(class_2561.method_43470("No player was found"));
    public static final SimpleCommandExceptionType field_9863 = new SimpleCommandExceptionType(class_2561.method_43470("No entity was found"));

    public static ArgumentType<class_2300> method_9305() {
        return new class_2186();
    }

    /** The online player of that name on the source's server. */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2300 selector = context.getArgument(name, class_2300.class);
        class_3222 player = context.getSource().method_9211().method_3760().method_14566(selector.playerName);
        if (player == null) {
            throw field_9856.create();
        }
        return player;
    }

    @Override
    public class_2300 parse(String word) {
        return new class_2300(word);
    }
}
