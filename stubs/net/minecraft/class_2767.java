// Stand-in for Minecraft's ClientboundSoundPacket (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2767 implements class_2596<Object> {
}
