// Stand-in for Minecraft's ClientboundContainerSetContentPacket (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.List;

public record class_2649(int comp_3846, List<class_1799> comp_3847, class_1799 comp_3848) implements class_2596<Object> {
}
