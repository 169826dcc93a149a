// Stand-in for Minecraft's Component (not the real game): only the members this mod calls.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message {
    static class_5250 method_43470(String text) {
        return new class_5250(new class_8828.class_2585(text));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }

    class_7417 method_10851();

    List<class_2561> method_10855();
}
