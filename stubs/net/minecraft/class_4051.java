// Stand-in for Minecraft's TargetingConditions (a mixin target) (not the real game): only the members this mod calls.
package net.minecraft;

public class class_4051 {
}
