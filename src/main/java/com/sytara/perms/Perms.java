/*
 * Decides whether a command source holds one of the mod's permission nodes. At class
 * initialization, reflection looks up two overloads of a static check method on an optional
 * permissions class, and each stays null if absent. check() passes a default op level, 4 for admin
 * nodes and 2 for the rest, to the int overload. It falls back to method_75037().hasPermission
 * when that overload is missing, throws a reflective error or returns a non-Boolean.
 * checkExplicit() uses the boolean overload with a false default and has no fallback.
 */
package com.sytara.perms;

import java.lang.reflect.Method;

import net.minecraft.class_12099;
import net.minecraft.class_2168;

public final class Perms {
    public static final String ACCESS = "sytara.access";
    public static final String HELP = "sytara.help";
    public static final String FREEZE = "sytara.freeze";
    public static final String VANISH = "sytara.vanish";
    public static final String VANISH_SEE = "sytara.vanish.see";
    public static final String VANISH_NOTIFY = "sytara.vanish.notify";
    public static final String INSPECT = "sytara.inspect";
    public static final String INV = "sytara.inv";
    public static final String AUDIT = "sytara.audit";
    public static final String RELOAD = "sytara.reload";

    /**
     * Looked up once, and a null here sends every check() straight to the vanilla branch and makes
     * every checkExplicit() return false.
     */
    private static final Method CHECK_METHOD = findCheckMethod();
    private static final Method CHECK_BOOLEAN_METHOD = findCheckBooleanMethod();

    /**
     * These levels are only handed to the permissions API; the vanilla branch chooses between
     * field_63211 and field_63209 instead.
     */
    private static final int DEFAULT_MOD_LEVEL = 2;
    private static final int DEFAULT_ADMIN_LEVEL = 4;

    private Perms() {
    }

    /**
     * Check permission via fabric-permissions-api if present, otherwise fall back to vanilla op level.
     */
    public static boolean check(class_2168 source, String permission) {
        // For example, RELOAD yields 4 and FREEZE yields 2.
        int defaultRequiredLevel = getDefaultRequiredLevel(permission);

        if (CHECK_METHOD != null) {
            try {
                Object result = CHECK_METHOD.invoke(null, source, permission, defaultRequiredLevel);
                if (result instanceof Boolean boolResult) {
                    return boolResult;
                }
            } catch (ReflectiveOperationException ignored) {
                // Fall back to vanilla check below.
            }
        }

        // Uses the same admin split as the API default, so INV, RELOAD and VANISH need field_63211
        // here.
        return source.method_75037().hasPermission(isAdminPermission(permission) ? class_12099.field_63211 : class_12099.field_63209);
    }

    /**
     * Explicit permission check via fabric-permissions-api if present.
     * If the API is absent, returns false.
     */
    public static boolean checkExplicit(class_2168 source, String permission) {
        if (CHECK_BOOLEAN_METHOD != null) {
            try {
                // With a false default, a source passes only if the API reports the node as
                // granted.
                Object result = CHECK_BOOLEAN_METHOD.invoke(null, source, permission, false);
                return (result instanceof Boolean boolResult) ? boolResult : false;
            } catch (ReflectiveOperationException ignored) {
                return false;
            }
        }

        return false;
    }

    private static int getDefaultRequiredLevel(String permission) {
        return isAdminPermission(permission) ? DEFAULT_ADMIN_LEVEL : DEFAULT_MOD_LEVEL;
    }

    private static boolean isAdminPermission(String permission) {
        // Only these three nodes count as admin; VANISH_SEE and VANISH_NOTIFY are distinct strings
        // and so get level 2.
        return INV.equals(permission) || RELOAD.equals(permission) || VANISH.equals(permission);
    }

    private static Method findCheckMethod() {
        try {
            Class<?> permsClass = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
            return permsClass.getMethod("check", class_2168.class, String.class, int.class);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static Method findCheckBooleanMethod() {
        try {
            Class<?> permsClass = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
            // The boolean.class parameter type selects a different overload from the int.class one
            // above.
            return permsClass.getMethod("check", class_2168.class, String.class, boolean.class);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
