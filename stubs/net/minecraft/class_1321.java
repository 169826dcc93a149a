// Stand-in for Minecraft's TamableAnimal (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.UUID;

public abstract class class_1321 extends class_1309 {
    private class_10583<class_1309> owner;

    protected class_1321(class_1937 level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public class_10583<class_1309> method_66287() {
        return owner;
    }
}
