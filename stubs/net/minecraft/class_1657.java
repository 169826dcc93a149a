// Stand-in for Minecraft's Player (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 foodData = new class_1702();
    private int containerCounter;
    public final class_1703 field_7498;
    public class_1703 field_7512;

    protected class_1657(class_1937 level, UUID uuid, String name) {
        super(level, uuid, name);
        this.field_7498 = new class_1723(inventory);
        this.field_7512 = field_7498;
    }

    /** The main hand is the selected hotbar slot. */
    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_7391() : super.method_6118(slot);
    }

    public void method_7346() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    public abstract void method_7353(class_2561 message, boolean actionBar);

    public class_1702 method_7344() {
        return foodData;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public abstract boolean method_7325();

    /** The stand-in keeps no sleep timer, so a sleeping player has slept long enough. */
    public boolean method_7276() {
        return method_6113();
    }

    /** Builds the menu with the next container id and makes it the open menu. */
    public OptionalInt method_17355(class_747 provider) {
        if (field_7512 != field_7498) {
            method_7346();
        }
        containerCounter = containerCounter % 100 + 1;
        field_7512 = provider.method_5465(containerCounter, inventory, this);
        return OptionalInt.of(containerCounter);
    }
}
