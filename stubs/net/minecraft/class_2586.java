// Stand-in for Minecraft's BlockEntity (not the real game): only the members this mod calls.
package net.minecraft;

public class class_2586 {
}
