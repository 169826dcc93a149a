// Stand-in for Minecraft's Services record (not the real game): only the members this mod calls.
package net.minecraft;

public record class_7497(class_11561 comp_4407) {
}
