// Stand-in for Minecraft's InteractionResult (not the real game): only the members this mod calls.
package net.minecraft;

public enum class_1269 {
    field_5811,
    field_5814
}
