// Stand-in for Minecraft's name-to-id resolver (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers the name and id of every player seen; names match without regard to case. */
public class class_11561 {
    private final Map<String, class_11560> byName = new ConcurrentHashMap<>();

    public void add(class_11560 nameAndId) {
        byName.put(nameAndId.comp_4423().toLowerCase(Locale.ROOT), nameAndId);
    }

    public Optional<class_11560> method_14515(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }
}
