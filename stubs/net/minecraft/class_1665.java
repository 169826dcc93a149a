// Stand-in for Minecraft's AbstractArrow (a mixin target) (not the real game): only the members this mod calls.
package net.minecraft;

public abstract class class_1665 {
}
