// Stand-in for Minecraft's ContainerOpenersCounter (a mixin target) (not the real game): only the members this mod calls.
package net.minecraft;

public abstract class class_5561 {
}
