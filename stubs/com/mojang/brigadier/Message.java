// Stand-in for Brigadier's Message (not the real library): only the members this mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
