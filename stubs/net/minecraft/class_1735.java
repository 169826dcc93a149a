// Stand-in for Minecraft's Slot (not the real game): only the members this mod calls.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int slot;

    public class_1735(class_1263 container, int slot, int x, int y) {
        this.field_7871 = container;
        // The x and y screen coordinates are dropped here; Minecraft's Slot keeps them in public
        // fields.
        this.slot = slot;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(slot);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_7673(class_1799 stack) {
        field_7871.method_5447(slot, stack);
        method_7668();
    }

    public void method_53512(class_1799 stack) {
        method_7673(stack);
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(slot, amount);
    }

    public boolean method_51306() {
        return true;
    }

    public int method_7675() {
        return 99;
    }

    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }
}
