/*
 * Exercises the audit search against a log filled by hand. Each test joins players so record() can
 * read their ids, then appends JSON lines for them and runs /sytara audit in one mode. It checks
 * which actions come back and how many audit_query records the searches leave. The log lasts
 * across tests in the class, so two tests delete it.
 */
package com.sytara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytara.audit.AuditLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class AuditTest extends ServerTestBase {
    /** Appends raw lines to the audit log, as earlier server runs would have. */
    private static void append(String... lines) throws IOException {
        // Creating the parent first lets an append work before any record exists. CREATE with
        // APPEND keeps earlier lines, and the trailing newline makes the next call start on a
        // fresh line.
        Files.createDirectories(AuditLogger.getLogPath().getParent());
        Files.writeString(AuditLogger.getLogPath(), String.join("\n", lines) + "\n",
            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /**
     * Builds one line in the shape the search reads. The target must already be joined, because
     * targetUuid comes from player(target).method_5667(), the value inspect prints on its UUID
     * line.
     */
    private static String record(String target, Instant ts, String action) {
        return "{\"ts\":\"" + ts + "\",\"actorName\":\"Staff\",\"action\":\"" + action
            + "\",\"command\":\"test\",\"targetUuid\":\"" + player(target).method_5667() + "\"}";
    }

    @Test
    void sinceFindsOnlyRecordsInsideTheWindow() throws Exception {
        run("join Sid", "join Ada 4");
        Instant now = Instant.now();
        // A one-hour window starts at now minus one hour, so the record ten minutes old falls
        // inside it and the two-hour-old one falls outside.
        append(record("Sid", now.minus(Duration.ofHours(2)), "old"), record("Sid", now.minus(Duration.ofMinutes(10)), "recent"));
        String out = run("Ada /sytara audit Sid since 1h");
        // PT1H is how the parsed Duration prints, and the header shows the cap of ten matches.
        assertTrue(out.contains("since=PT1H\nMatches (up to 10):\n- "), out);
        assertTrue(out.contains("| Staff | recent | test"), out);
        assertFalse(out.contains("| old |"), out);

        // The count is taken before the bad inputs, so the final assertion proves that refused
        // searches write no audit_query record.
        int queries = audit("audit_query").size();
        // Each input fails DurationParser's pattern of digits plus one of s, m, h or d: abc and h
        // have no digits, 90 has no unit, and 1w has a unit outside the set.
        for (String bad : new String[] {"abc", "90", "1w", "h"}) {
            assertTrue(run("Ada /sytara audit Sid since " + bad).contains("[Ada] chat: Invalid duration. Use formats like 1h or 2d."), bad);
        }
        assertEquals(queries, audit("audit_query").size());
    }

    @Test
    void lastShowsTheNewestTenOfTheCountSkippingOtherLines() throws Exception {
        run("join Lea", "join Oz");
        Instant ts = Instant.now().minusSeconds(100);
        for (int i = 1; i <= 12; i++) {
            // Each round adds one Lea record a second newer than the last, then an empty line, a
            // line that is not JSON, a record for Oz and one with no target. The search must skip
            // all of them except Lea's.
            append(record("Lea", ts.plusSeconds(i), "a" + i), "", "{oops", record("Oz", ts, "other"), "{\"action\":\"x\"}");
        }
        // last 11 selects a2 to a12, and the ten-line cap then drops a2, the oldest, so only a3 to
        // a12 show.
        String out = run("/sytara audit Lea last 11");
        for (int i = 3; i <= 12; i++) {
            assertTrue(out.contains("| a" + i + " |"), out);
        }
        assertFalse(out.contains("| a1 |") || out.contains("| a2 |") || out.contains("| other |"), out);
        // The empty and broken lines would make audit() throw in any later test of this class, so
        // the log is removed.
        Files.delete(AuditLogger.getLogPath());
    }

    @Test
    void rangedModesIncludeTheStartAndExcludeTheEnd() throws Exception {
        run("join Dan");
        // dayStart is local midnight in the system zone. The three records sit one second before
        // it, exactly on it, and one day after it.
        Instant dayStart = LocalDate.parse("2026-03-10").atStartOfDay(ZoneId.systemDefault()).toInstant();
        append(record("Dan", dayStart.minusSeconds(1), "before"), record("Dan", dayStart, "first"),
            record("Dan", dayStart.plus(Duration.ofDays(1)), "nextday"));
        // A single date covers midnight up to the next midnight: first, on the start, is in, while
        // before and nextday, on the two edges, are out.
        String out = run("/sytara audit Dan 2026-03-10");
        assertTrue(out.contains("| first |") && !out.contains("| before |") && !out.contains("| nextday |"), out);
        // between runs from the start of the first date to the end of the second. So before is now
        // included, while nextday, on the second day's end, stays out.
        out = run("/sytara audit Dan between 2026-03-09 2026-03-10");
        assertTrue(out.contains("| before |") && out.contains("| first |") && !out.contains("| nextday |"), out);
    }

    @Test
    void badSearchesAreRefused() throws Exception {
        run("join Kai");
        // Exactly one audit_query record is expected afterwards, from the search that finds no
        // log. The refused commands below add none.
        Files.deleteIfExists(AuditLogger.getLogPath());
        assertTrue(run("/sytara audit Kai last 5").contains("\nLog file not found yet."));
        assertTrue(run("/sytara audit Kai between 2026-01-01 nope").contains("[console] Invalid date. Use YYYY-MM-DD."));
        assertTrue(run("/sytara audit Kai 13/01/2026").contains("[console] Invalid date. Use YYYY-MM-DD."));
        // 0 is rejected by the argument's minimum of 1 before the command runs, with the parser's
        // own message.
        assertTrue(run("/sytara audit Kai last 0").contains("[console] Integer must not be less than 1, found 0"));
        assertTrue(run("/sytara audit Kai").contains("[console] Usage: /sytara audit <player> last|since|between|<date>"));
        assertTrue(run("/sytara audit Nobody last 5").contains("[console] No player was found"));
        assertEquals(1, audit("audit_query").size());
    }
}
