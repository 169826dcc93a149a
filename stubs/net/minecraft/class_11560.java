// Stand-in for Minecraft's NameAndId (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.UUID;

public record class_11560(UUID comp_4422, String comp_4423) {
}
