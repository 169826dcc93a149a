// Stand-in for Minecraft's Packet (not the real game): only the members this mod calls.
package net.minecraft;

public interface class_2596<T> {
}
