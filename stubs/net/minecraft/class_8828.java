// Stand-in for Minecraft's PlainTextContents (not the real game): only the members this mod calls.
package net.minecraft;

public interface class_8828 extends class_7417 {
    record class_2585(String comp_737) implements class_8828 {
    }
}
