// Stand-in for Minecraft's BlockState (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2680 {
}
