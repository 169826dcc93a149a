/*
 * Describes which audit entries to select, as either a count of recent entries or a time window.
 * Each of the four factory methods fills only the fields of its own type and leaves the rest null
 * or 0. Callers read getType(): LAST uses getLastCount(), while the other types turn into a
 * start-inclusive, end-exclusive window of instants in the given zone.
 */
package com.sytara.audit;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public final class AuditQuery {
    private final Type type;
    /**
     * Only meaningful for LAST; every other factory stores 0.
     */
    private final int lastCount;
    private final Duration since;
    private final LocalDate startDate;
    private final LocalDate endDate;
    private final LocalDate exactDate;

    public enum Type {
        LAST,
        SINCE,
        BETWEEN,
        DATE
    }

    private AuditQuery(Type type, int lastCount, Duration since, LocalDate startDate, LocalDate endDate, LocalDate exactDate) {
        this.type = type;
        this.lastCount = lastCount;
        this.since = since;
        this.startDate = startDate;
        this.endDate = endDate;
        this.exactDate = exactDate;
    }

    public static AuditQuery last(int count) {
        return new AuditQuery(Type.LAST, count, null, null, null, null);
    }

    public static AuditQuery since(Duration duration) {
        return new AuditQuery(Type.SINCE, 0, duration, null, null, null);
    }

    public static AuditQuery between(LocalDate start, LocalDate end) {
        return new AuditQuery(Type.BETWEEN, 0, null, start, end, null);
    }

    public static AuditQuery exact(LocalDate date) {
        return new AuditQuery(Type.DATE, 0, null, null, null, date);
    }

    public Type getType() {
        return type;
    }

    public int getLastCount() {
        return lastCount;
    }

    /**
     * Returns null for LAST, so callers must branch on the type first; for example,
     * since(Duration.ofHours(2)) gives now minus two hours.
     */
    public Instant getStartInstant(Instant now, ZoneId zoneId) {
        return switch (type) {
            case LAST -> null;
            case SINCE -> now.minus(since);
            case BETWEEN -> startDate.atStartOfDay(zoneId).toInstant();
            case DATE -> exactDate.atStartOfDay(zoneId).toInstant();
        };
    }

    /**
     * Date types end at the next day's midnight, so the whole last day is included; nothing checks
     * that start is on or before end, and reversed BETWEEN dates give an end earlier than the
     * start.
     */
    public Instant getEndInstant(Instant now, ZoneId zoneId) {
        return switch (type) {
            case LAST -> null;
            case SINCE -> now;
            case BETWEEN -> endDate.plusDays(1).atStartOfDay(zoneId).toInstant();
            case DATE -> exactDate.plusDays(1).atStartOfDay(zoneId).toInstant();
        };
    }

    /**
     * Duration prints in ISO-8601 form, so since(Duration.ofMinutes(90)) describes itself as
     * "since=PT1H30M".
     */
    public String describe() {
        return switch (type) {
            case LAST -> "last=" + lastCount;
            case SINCE -> "since=" + since;
            case BETWEEN -> "between=" + startDate + ".." + endDate;
            case DATE -> "date=" + exactDate;
        };
    }
}
