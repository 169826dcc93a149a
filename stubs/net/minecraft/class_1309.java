// Stand-in for Minecraft's LivingEntity (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 implements class_11565 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private float health = 20.0F;
    public boolean sleeping;

    protected class_1309(class_1937 level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public float method_6032() {
        return health;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }

    /** Counts every effect down by one tick and removes those that ran out. */
    public void method_6050() {
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().method_5585()) {
                it.remove();
            }
        }
    }

    public boolean method_6113() {
        return sleeping;
    }

    /** True while the invisibility effect is on. */
    @Override
    public boolean method_5767() {
        return effects.containsKey(class_1294.field_5905);
    }

    /** Whether the stack can be worn in that slot. */
    public boolean method_63623(class_1799 stack, class_1304 slot) {
        return !stack.method_7960() && stack.wornSlot() == slot;
    }
}
