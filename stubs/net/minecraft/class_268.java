// Stand-in for Minecraft's PlayerTeam (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_268 extends class_270 {
    private final String name;
    final Set<String> players = new HashSet<>();
    /**
     * Both start null here; Minecraft's PlayerTeam starts name tag visibility and collision rule
     * at ALWAYS.
     */
    private class_270.class_272 nameTagVisibility;
    private class_270.class_271 collisionRule;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private class_2561 displayName;

    public class_268(String name) {
        this.name = name;
        this.displayName = class_2561.method_43470(name);
    }

    public String method_1197() {
        return name;
    }

    public void method_1149(class_270.class_272 visibility) {
        this.nameTagVisibility = visibility;
    }

    public void method_1145(class_270.class_271 rule) {
        this.collisionRule = rule;
    }

    public void method_1135(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    public void method_1143(boolean seeFriendlyInvisibles) {
        this.seeFriendlyInvisibles = seeFriendlyInvisibles;
    }

    public void method_1137(class_2561 displayName) {
        this.displayName = displayName;
    }
}
