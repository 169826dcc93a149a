// Stand-in for Minecraft's MutableComponent (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final class_7417 contents;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_124 style;

    public class_5250(class_7417 contents) {
        this.contents = contents;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.style = formatting;
        return this;
    }

    @Override
    public class_7417 method_10851() {
        return contents;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    /** The plain text: a literal's text, or a translatable's key with its arguments' text. */
    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (contents instanceof class_8828.class_2585 literal) {
            text.append(literal.comp_737());
        } else if (contents instanceof class_2588 translatable) {
            // The game translates this key and fills in its arguments, but here the key comes
            // first, then the arguments' text as a bracketed list.
            text.append(translatable.method_11022());
            List<String> args = new ArrayList<>();
            for (Object arg : translatable.method_11023()) {
                args.add(arg instanceof class_2561 component ? component.getString() : String.valueOf(arg));
            }
            text.append(args);
        }
        for (class_2561 sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
