// Stand-in for Minecraft's Entity (not the real game): only the members this mod calls.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid;
    private final String name;
    protected class_1937 level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private class_243 deltaMovement = new class_243(0, 0, 0);
    private float fallDistance;
    private boolean sprinting;
    private boolean silent;
    private class_1297 vehicle;
    public boolean field_5960;

    protected class_1297(class_1937 level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_2561 method_5476() {
        // Plain name here; Minecraft's display name also carries team formatting.
        return class_2561.method_43470(name);
    }

    public String method_5820() {
        return name;
    }

    public int method_5628() {
        return id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yRot;
    }

    public float method_36455() {
        return xRot;
    }

    public void method_36456(float yRot) {
        this.yRot = yRot;
    }

    public void method_36457(float xRot) {
        this.xRot = xRot;
    }

    public void method_5847(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void method_5859(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getDeltaMovement. */
    public class_243 method_18798() {
        return deltaMovement;
    }

    public void method_18800(double x, double y, double z) {
        this.deltaMovement = new class_243(x, y, z);
    }

    public void method_38785() {
        this.fallDistance = 0;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5624() {
        return sprinting;
    }

    /** startRiding: this entity now rides the vehicle. */
    public boolean method_5804(class_1297 vehicle) {
        // No check is made and the vehicle gets no passenger here; Minecraft's startRiding can
        // refuse and return false, and adds this entity to the vehicle's passengers.
        this.vehicle = vehicle;
        return true;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public void method_5848() {
        this.vehicle = null;
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public boolean method_5701() {
        return silent;
    }

    /**
     * Always false here; Minecraft's Entity reads a synced invisibility flag.
     */
    public boolean method_5767() {
        return false;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_1937 method_73183() {
        return level;
    }
}
