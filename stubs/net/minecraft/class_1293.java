// Stand-in for Minecraft's MobEffectInstance (not the real game): only the members this mod calls.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public class_1291 method_5579() {
        return effect;
    }

    public int method_5584() {
        return duration;
    }

    /** The particles flag; not the ambient flag. */
    public boolean method_5581() {
        return visible;
    }

    public boolean method_5592() {
        return showIcon;
    }

    /** Counts the duration down by one tick; false once it has run out. */
    public boolean method_5585() {
        return --duration > 0;
    }
}
