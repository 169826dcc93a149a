// Stand-in for Minecraft's InteractionHand (not the real game): only the members this mod calls.
package net.minecraft;

public enum class_1268 {
    field_5808
}
