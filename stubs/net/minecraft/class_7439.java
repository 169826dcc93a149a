// Stand-in for Minecraft's ClientboundSystemChatPacket (not the real game): only the members this mod calls.
package net.minecraft;

/** A chat line, or the action bar when the overlay flag is set. */
public record class_7439(class_2561 comp_763, boolean comp_764) implements class_2596<Object> {
}
