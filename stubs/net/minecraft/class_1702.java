// Stand-in for Minecraft's FoodData (not the real game): only the members this mod calls.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() {
        return foodLevel;
    }
}
