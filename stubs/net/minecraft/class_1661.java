// Stand-in for Minecraft's Inventory (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.Arrays;

/** 36 slots; 0-8 are the hotbar, and slot 0 is the selected one. */
public class class_1661 implements class_1263 {
    private final class_1799[] items = new class_1799[36];
    private int timesChanged;

    public class_1661() {
        Arrays.fill(items, class_1799.field_8037);
    }

    /** The selected hotbar stack. */
    public class_1799 method_7391() {
        return items[0];
    }

    /** add: merges into stacks of the same item first, then fills empty slots; false if some is left. */
    public boolean method_7394(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int slot = 0; slot < items.length && !stack.method_7960(); slot++) {
                class_1799 held = items[slot];
                if (pass == 0 && class_1799.method_31577(held, stack)) {
                    int moved = Math.min(stack.method_7947(), stack.method_7914() - held.method_7947());
                    held.method_7933(moved);
                    stack.method_7933(-moved);
                } else if (pass == 1 && held.method_7960()) {
                    items[slot] = stack.method_7971(Math.min(stack.method_7947(), stack.method_7914()));
                }
            }
        }
        method_5431();
        // An empty stack gives true here; Minecraft's add returns false for an empty stack.
        return stack.method_7960();
    }

    @Override
    public int method_5439() {
        // Only 36 here; Minecraft's Inventory also counts its armour and offhand slots.
        return items.length;
    }

    @Override
    public boolean method_5442() {
        return Arrays.stream(items).allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return items[slot];
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 removed = items[slot].method_7971(amount);
        if (items[slot].method_7960()) {
            items[slot] = class_1799.field_8037;
        }
        method_5431();
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = items[slot];
        items[slot] = class_1799.field_8037;
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
        method_5431();
    }

    @Override
    public void method_5431() {
        timesChanged++;
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Always true here; Minecraft's Inventory turns false once its player is removed or out of
        // reach.
        return true;
    }

    @Override
    public void method_5448() {
        Arrays.fill(items, class_1799.field_8037);
        method_5431();
    }
}
