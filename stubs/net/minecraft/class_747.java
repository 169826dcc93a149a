// Stand-in for Minecraft's SimpleMenuProvider (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_747 {
    private final class_3908 menuConstructor;
    private final class_2561 title;

    public class_747(class_3908 menuConstructor, class_2561 title) {
        this.menuConstructor = menuConstructor;
        this.title = title;
    }

    public class_2561 method_5476() {
        return title;
    }

    public class_1703 method_5465(int containerId, class_1661 inventory, class_1657 player) {
        return menuConstructor.createMenu(containerId, inventory, player);
    }
}
