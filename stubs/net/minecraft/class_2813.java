// Stand-in for Minecraft's ServerboundContainerClickPacket (not the real game): only the members this mod calls.
package net.minecraft;

public record class_2813(int comp_3844, class_1713 comp_3846) implements class_2596<Object> {
}
