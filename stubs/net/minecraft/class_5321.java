// Stand-in for Minecraft's ResourceKey (not the real game): only the members this mod calls.
package net.minecraft;

/** A key is its registry's location and its own location; equal keys are equal in both. */
public record class_5321<T>(class_2960 registry, class_2960 location) {
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 location) {
        return new class_5321<>(registry.location(), location);
    }

    /** createRegistryKey: the key of a registry itself. */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 location) {
        return new class_5321<>(class_2960.method_12829("root"), location);
    }

    public class_2960 method_29177() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
