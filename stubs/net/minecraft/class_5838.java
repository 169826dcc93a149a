// Stand-in for Minecraft's SleepStatus (a mixin target; not the real game): only the members this mod calls.
package net.minecraft;

public class class_5838 {
    private int field_28866;
    private int field_28867;

    /** sleepersNeeded: that percentage of the active players, at least one. */
    public int method_33816(int percentage) {
        return Math.max(1, (int) Math.ceil(field_28866 * percentage / 100.0));
    }
}
