// Stand-in for Minecraft's ItemStack (not the real game): only the members this mod calls.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799("air", 0);

    private final String item;
    private int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return this == field_8037 || count <= 0;
    }

    /** grow: adds to the count (shrinks for a negative amount). */
    public void method_7933(int amount) {
        if (this != field_8037) {
            count += amount;
        }
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, count);
        if (method_7960() || taken <= 0) {
            return field_8037;
        }
        count -= taken;
        return new class_1799(item, taken);
    }

    public void method_58408(int max) {
        if (count > max && this != field_8037) {
            count = max;
        }
    }

    /** getMaxStackSize: 1 for armour, else 64. */
    public int method_7914() {
        return wornSlot() != null ? 1 : 64;
    }

    /** The armour slot an item named *_helmet, *_chestplate, *_leggings or *_boots is worn in, else null. */
    public class_1304 wornSlot() {
        if (item.endsWith("_helmet")) {
            return class_1304.field_6169;
        }
        if (item.endsWith("_chestplate")) {
            return class_1304.field_6174;
        }
        if (item.endsWith("_leggings")) {
            return class_1304.field_6172;
        }
        return item.endsWith("_boots") ? class_1304.field_6166 : null;
    }

    /** isSameItemSameComponents. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return !a.method_7960() && !b.method_7960() && a.item.equals(b.item);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
