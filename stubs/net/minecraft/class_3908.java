// Stand-in for Minecraft's MenuConstructor (not the real game): only the members this mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_3908 {
    class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player);
}
