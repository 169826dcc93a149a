// Stand-in for Minecraft's EntitySelector (not the real game): a mixin target that carries the typed player name.
package net.minecraft;

public class class_2300 {
    final String playerName;

    public class_2300(String playerName) {
        this.playerName = playerName;
    }
}
