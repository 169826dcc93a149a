// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

public class class_2703 implements class_2596<Object> {
    private final EnumSet<class_5893> actions;
    private List<class_2705> entries;

    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this.actions = actions;
        this.entries = players.stream().map(p -> new class_2705(p.method_5667(), p.method_5820())).toList();
    }

    /** createPlayerInitializing: one entry for each player. */
    public static class_2703 method_43886(Collection<class_3222> players) {
        return new class_2703(EnumSet.allOf(class_5893.class), players);
    }

    /** actions: what the entries update. */
    public EnumSet<class_5893> method_46327() {
        return actions;
    }

    public List<class_2705> method_46329() {
        return entries;
    }

    /** Action: the stand-in names none. */
    public enum class_5893 {
    }

    /** Entry: a player's profile id and name. */
    public record class_2705(UUID comp_1106, String comp_1107) {
    }
}
