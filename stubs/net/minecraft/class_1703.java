// Stand-in for Minecraft's AbstractContainerMenu (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    /** Where the menu's contents are sent; set by the player who has it open. */
    public class_8609 field_7765;
    private class_1799 carried = class_1799.field_8037;

    protected class_1703(class_3917 type, int containerId) {
        this.field_7763 = containerId;
    }

    public class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /** Adds the player's 27 main slots (inventory 9-35), then the 9 hotbar slots (0-8). */
    public void method_61624(class_1263 inventory, int x, int y) {
        for (int slot = 9; slot < 36; slot++) {
            method_7621(new class_1735(inventory, slot, x + (slot % 9) * 18, y + (slot / 9 - 1) * 18));
        }
        for (int slot = 0; slot < 9; slot++) {
            method_7621(new class_1735(inventory, slot, x + slot * 18, y + 58));
        }
    }

    /**
     * Merges into stacks of the same item first, then into the first empty slot that accepts the
     * stack, never above a slot's limit. True when anything moved.
     */
    public boolean method_7616(class_1799 stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = start; i < end && !stack.method_7960(); i++) {
                class_1735 slot = field_7761.get(reverse ? end - 1 - (i - start) : i);
                class_1799 held = slot.method_7677();
                if (pass == 0 && class_1799.method_31577(held, stack)) {
                    int room = Math.min(stack.method_7947(), slot.method_7676(held) - held.method_7947());
                    if (room > 0) {
                        held.method_7933(room);
                        stack.method_7933(-room);
                        slot.method_7668();
                        moved = true;
                    }
                } else if (pass == 1 && held.method_7960() && slot.method_7680(stack)) {
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                    return true;
                }
            }
        }
        return moved;
    }

    /**
     * PICKUP swaps the carried stack with the slot's (merging stacks of one item), QUICK_MOVE runs
     * method_7601, THROW drops the slot's stack.
     */
    public void method_7593(int index, int button, class_1713 type, class_1657 player) {
        if (index < 0 || index >= field_7761.size()) {
            return;
        }
        class_1735 slot = field_7761.get(index);
        class_1799 held = slot.method_7677();
        if (type == class_1713.field_7794) {
            method_7601(player, index);
        } else if (type == class_1713.field_7795) {
            if (!held.method_7960() && slot.method_7674(player)) {
                slot.method_7667(player, slot.method_7671(held.method_7947()));
            }
        } else if ((held.method_7960() || slot.method_7674(player))
                && (carried.method_7960() || slot.method_7680(carried))) {
            if (class_1799.method_31577(held, carried)) {
                int room = Math.min(carried.method_7947(), slot.method_7676(held) - held.method_7947());
                held.method_7933(room);
                carried.method_7933(-room);
                slot.method_7668();
            } else if (carried.method_7947() <= slot.method_7676(carried)) {
                class_1799 taken = held.method_7960() ? class_1799.field_8037 : slot.method_7671(held.method_7947());
                slot.method_53512(carried);
                if (!taken.method_7960()) {
                    slot.method_7667(player, taken);
                }
                carried = taken;
            }
        }
    }

    public class_1799 method_34255() {
        return carried;
    }

    /** Called when the menu closes: the carried stack goes back into the player's inventory. */
    public void method_7595(class_1657 player) {
        if (!carried.method_7960()) {
            player.method_31548().method_7394(carried);
            carried = class_1799.field_8037;
        }
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public boolean method_7615(class_1735 slot) {
        return true;
    }

    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    /** Sends the whole menu, slots and carried stack, to the player who has it open. */
    public void method_34252() {
        if (field_7765 != null) {
            List<class_1799> items = new ArrayList<>();
            for (class_1735 slot : field_7761) {
                items.add(slot.method_7677().method_7972());
            }
            field_7765.method_14364(new class_2649(field_7763, items, carried.method_7972()));
        }
    }
}
