// Stand-in for Minecraft's ResourceLocation (not the real game): only the members this mod calls.
package net.minecraft;

public record class_2960(String namespace, String path) {
    /** namespace:path, or path alone in the minecraft namespace; null when a part has a character not allowed. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
