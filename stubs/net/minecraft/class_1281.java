// Stand-in for Minecraft's CombatEntry (not the real game): only the members this mod calls.
package net.minecraft;

public record class_1281(class_1282 comp_1535) {
}
