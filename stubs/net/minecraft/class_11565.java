// Stand-in for Minecraft's ContainerUser (not the real game): only the members this mod calls.
package net.minecraft;

public interface class_11565 {
}
