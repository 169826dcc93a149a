// Stand-in for Minecraft's Registry (not the real game): only the members this mod calls.
package net.minecraft;

public interface class_2378<T> {
}
