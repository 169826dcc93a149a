// Stand-in for Minecraft's ServerPlayerGameMode (not the real game): only the members this mod calls.
package net.minecraft;

public class class_3225 {
    private final class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_14257() {
        return gameMode;
    }
}
