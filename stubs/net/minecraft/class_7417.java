// Stand-in for Minecraft's ComponentContents (not the real game): only the members this mod calls.
package net.minecraft;

public interface class_7417 {
}
