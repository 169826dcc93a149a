package com.sytara.audit;

import java.time.Duration;

/**
 * Reads durations such as 30m, 1h or 2d: a whole number followed by one unit, s, m, h or d.
 * Anything else throws IllegalArgumentException.
 */
public final class DurationParser {
    private DurationParser() {
    }

    public static Duration parse(String raw) {
        if (raw == null || !raw.matches("\\d+[smhd]")) {
            throw new IllegalArgumentException("Invalid duration: " + raw);
        }
        long amount = Long.parseLong(raw.substring(0, raw.length() - 1));
        return switch (raw.charAt(raw.length() - 1)) {
            case 's' -> Duration.ofSeconds(amount);
            case 'm' -> Duration.ofMinutes(amount);
            case 'h' -> Duration.ofHours(amount);
            default -> Duration.ofDays(amount);
        };
    }
}
