// Stand-in for Minecraft's ClientboundLevelEventPacket (not the real game): only the members this mod calls.
package net.minecraft;

public record class_2673(int type, class_2338 pos, int data, boolean global) implements class_2596<Object> {
}
