// Stand-in for Minecraft's EntityHitResult (not the real game): only the members this mod calls.
package net.minecraft;

public class class_3966 {
}
