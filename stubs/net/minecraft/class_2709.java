// Stand-in for Minecraft's Relative (teleport flags) (not the real game): only the members this mod calls.
package net.minecraft;

public enum class_2709 {
}
