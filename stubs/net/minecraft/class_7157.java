// Stand-in for Minecraft's CommandBuildContext (not the real game): only the members this mod calls.
package net.minecraft;

public class class_7157 {
}
