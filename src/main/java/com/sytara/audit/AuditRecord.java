/*
 * Holds the flat shape that Gson writes for one audit entry. from() fills the fields common to
 * every entry from the command source and optional target, and setVanishFlags or setAnchor add the
 * optional groups afterwards. Optional values use boxed types so that unset ones stay null and are
 * left out of the JSON.
 */
package com.sytara.audit;

import java.time.Instant;

import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_3222;

public class AuditRecord {
    /**
     * Set from Instant.now().toString(), an ISO-8601 UTC timestamp ending in Z.
     */
    public String ts;
    public String actorName;
    public String actorUuid;
    public String actorType;
    public String command;
    public String action;
    public String targetName;
    public String targetUuid;
    public String serverWorld;
    public Position serverPos;
    public String anchorWorld;
    public Position anchorPos;
    /**
     * Boxed Float, Long and Boolean stay null until a setter runs, instead of defaulting to 0 or
     * false.
     */
    public Float anchorYaw;
    public Float anchorPitch;
    public Long anchorSince;
    public Boolean vanishSilent;
    public Boolean vanishNoClip;
    public Boolean vanishInvisible;
    public String vanishTeam;

    /**
     * Serialised as a nested object with x, y and z keys.
     */
    public static final class Position {
        public double x;
        public double y;
        public double z;

        public Position(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static AuditRecord from(class_2168 source, String rawCommand, String action, class_3222 target) {
        AuditRecord record = new AuditRecord();
        record.ts = Instant.now().toString();
        record.actorName = source.method_9214();
        record.command = rawCommand;
        record.action = action;
        // Only a source whose method_9228() is a class_3222 counts as "player"; any other source,
        // whatever it is, is recorded as "console" with no UUID.
        if (source.method_9228() instanceof class_3222 actor) {
            record.actorType = "player";
            record.actorUuid = actor.method_5667().toString();
        } else {
            record.actorType = "console";
            record.actorUuid = null;
        }
        // With a null target, both target fields stay null and are omitted from the JSON.
        if (target != null) {
            record.targetName = target.method_5477().getString();
            record.targetUuid = target.method_5667().toString();
        } else {
            record.targetName = null;
            record.targetUuid = null;
        }
        // The world and position are recorded only when method_9225() is non-null; otherwise both
        // fields stay absent.
        if (source.method_9225() != null) {
            record.serverWorld = source.method_9225().method_27983().toString();
            class_243 pos = source.method_9222();
            record.serverPos = new Position(pos.field_1352, pos.field_1351, pos.field_1350);
        }
        return record;
    }

    public void setVanishFlags(boolean silent, boolean noClip, boolean invisible, String team) {
        this.vanishSilent = silent;
        this.vanishNoClip = noClip;
        this.vanishInvisible = invisible;
        this.vanishTeam = team;
    }

    /**
     * Takes the anchor values as given; sinceEpochMs goes into anchorSince without conversion.
     */
    public void setAnchor(String dimension, double x, double y, double z, float yaw, float pitch, long sinceEpochMs) {
        this.anchorWorld = dimension;
        this.anchorPos = new Position(x, y, z);
        this.anchorYaw = yaw;
        this.anchorPitch = pitch;
        this.anchorSince = sinceEpochMs;
    }
}
