// Stand-in for Minecraft's ChatFormatting (not the real game): only the members this mod calls.
package net.minecraft;

public enum class_124 {
    field_1054
}
