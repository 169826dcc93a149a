// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class class_2703 implements class_2596<Object> {
    private List<class_2705> entries;

    private class_2703(List<class_2705> entries) {
        this.entries = entries;
    }

    /** createPlayerInitializing: one entry for each player. */
    public static class_2703 method_43886(Collection<class_3222> players) {
        return new class_2703(players.stream().map(p -> new class_2705(p.method_5667(), p.method_5820())).toList());
    }

    public List<class_2705> method_46329() {
        return entries;
    }

    /** Entry: a player's profile id and name. */
    public record class_2705(UUID comp_1106, String comp_1107) {
    }
}
