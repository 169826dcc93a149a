/*
 * Answers staff queries about one player's audit history. attach wires four query forms under the
 * audit node: last n, since a duration, between two dates, or a single date. Each handler parses
 * its arguments into an AuditQuery and hands off to respond. respond scans the line-per-record
 * JSON log at AuditLogger.getLogPath() through findMatches, which parses lines with tryParse,
 * filters them by targetMatches and, for time-bounded queries, by parseInstant, then renders hits
 * with formatResult. Each query that reaches respond is itself logged after the reply is sent.
 */
package com.sytara.commands.sub;

import com.sytara.audit.AuditLogger;
import com.sytara.audit.AuditQuery;
import com.sytara.audit.DurationParser;
import com.sytara.perms.Perms;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AuditCommand {
    /**
     * Caps the reply size for every query type; a last count above this is clamped to it.
     */
    private static final int RESULT_LIMIT = 10;

    private AuditCommand() {}

    public static void attach(LiteralArgumentBuilder<class_2168> root) {
        // Brigadier prefers a literal child whose name matches the typed word, so "last", "since"
        // and "between" go to their branches and any other single word goes to exactDate as a
        // date. A player alone runs usage, and the count argument rejects values below 1 before
        // last runs.
        root.then(
            class_2170.method_9247("audit")
                .requires(source -> Perms.check(source, Perms.AUDIT))
                .then(
                    class_2170.method_9244("player", class_2186.method_9305())
                        .then(
                            class_2170.method_9247("last")
                                .then(
                                    class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(AuditCommand::last)
                                )
                        )
                        .then(
                            class_2170.method_9247("since")
                                .then(
                                    class_2170.method_9244("duration", StringArgumentType.word())
                                        .executes(AuditCommand::since)
                                )
                        )
                        .then(
                            class_2170.method_9247("between")
                                .then(
                                    class_2170.method_9244("startDate", StringArgumentType.word())
                                        .then(
                                            class_2170.method_9244("endDate", StringArgumentType.word())
                                                .executes(AuditCommand::between)
                                        )
                                )
                        )
                        .then(
                            class_2170.method_9244("date", StringArgumentType.word())
                                .executes(AuditCommand::exactDate)
                        )
                        .executes(AuditCommand::usage)
                )
        );
    }

    /**
     * Returns 0 so that naming only a player does not count as a successful command.
     */
    private static int usage(CommandContext<class_2168> context) {
        context.getSource().method_9213(
            class_2561.method_43470("Usage: /sytara audit <player> last|since|between|<date>")
        );
        return 0;
    }

    private static int last(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        int count = IntegerArgumentType.getInteger(context, "count");
        AuditQuery query = AuditQuery.last(count);
        return respond(context, target, query);
    }

    private static int since(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        String durationRaw = StringArgumentType.getString(context, "duration");
        // The catch covers the whole try block, so an IllegalArgumentException from
        // AuditQuery.since or from respond also produces the invalid-duration reply and a 0
        // result, with no audit record written.
        try {
            AuditQuery query = AuditQuery.since(DurationParser.parse(durationRaw));
            return respond(context, target, query);
        } catch (IllegalArgumentException ex) {
            context.getSource().method_9213(class_2561.method_43470("Invalid duration. Use formats like 1h or 2d."));
            return 0;
        }
    }

    private static int between(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        String startRaw = StringArgumentType.getString(context, "startDate");
        String endRaw = StringArgumentType.getString(context, "endDate");
        // Both dates must parse as ISO local dates; one bad date rejects the whole command with 0.
        // Bad timestamps inside log lines are handled in parseInstant and never reach this catch.
        try {
            LocalDate start = LocalDate.parse(startRaw);
            LocalDate end = LocalDate.parse(endRaw);
            AuditQuery query = AuditQuery.between(start, end);
            return respond(context, target, query);
        } catch (DateTimeParseException ex) {
            context.getSource().method_9213(class_2561.method_43470("Invalid date. Use YYYY-MM-DD."));
            return 0;
        }
    }

    private static int exactDate(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 target = class_2186.method_9315(context, "player");
        String dateRaw = StringArgumentType.getString(context, "date");
        try {
            AuditQuery query = AuditQuery.exact(LocalDate.parse(dateRaw));
            return respond(context, target, query);
        } catch (DateTimeParseException ex) {
            context.getSource().method_9213(class_2561.method_43470("Invalid date. Use YYYY-MM-DD."));
            return 0;
        }
    }

    /**
     * Returns 1 whenever the query parsed, even if the log is missing or nothing matched. The
     * header echoes name, UUID and query.describe(), so staff can see how their arguments were
     * read.
     */
    private static int respond(CommandContext<class_2168> context, class_3222 target, AuditQuery query) {
        class_2168 source = context.getSource();
        StringBuilder message = new StringBuilder();
        message.append("Parsed audit query for ")
            .append(target.method_5477().getString())
            .append(" (")
            .append(target.method_5667())
            .append("): ")
            .append(query.describe());

        Path logPath = AuditLogger.getLogPath();
        if (!Files.exists(logPath)) {
            message.append("\nLog file not found yet.");
        } else {
            List<String> matches = findMatches(logPath, query, target.method_5667());
            if (matches.isEmpty()) {
                message.append("\nNo matching records found.");
            } else {
                message.append("\nMatches (up to ").append(RESULT_LIMIT).append("):\n");
                for (String match : matches) {
                    message.append("- ").append(match).append("\n");
                }
            }
        }

        source.method_9226(() -> class_2561.method_43470(message.toString()), false);
        // The log scan has already finished here, so the record of this query cannot appear among
        // its own results.
        AuditLogger.log(source, context.getInput(), "audit_query", target);
        return 1;
    }

    /**
     * Both bounds come from a single now and the system default zone, so every line is compared
     * against the same window; the LAST branch never reads them.
     */
    private static List<String> findMatches(Path logPath, AuditQuery query, UUID targetUuid) {
        List<String> results = new ArrayList<>();
        String targetUuidString = targetUuid.toString();
        Instant now = Instant.now();
        ZoneId zoneId = ZoneId.systemDefault();
        Instant start = query.getStartInstant(now, zoneId);
        Instant end = query.getEndInstant(now, zoneId);

        try {
            // LAST ignores the time bounds and keeps a sliding window of the newest count matches,
            // at most RESULT_LIMIT of them.
            if (query.getType() == AuditQuery.Type.LAST) {
                // Every line is read even for a small count, because the newest matches sit at the
                // end of the file. For count 3 and matches A, B, C, D, E in file order, the deque
                // ends as C, D, E.
                Deque<String> deque = new ArrayDeque<>();
                int limit = Math.min(query.getLastCount(), RESULT_LIMIT);
                try (BufferedReader reader = Files.newBufferedReader(logPath, StandardCharsets.UTF_8)) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        JsonObject obj = tryParse(line);
                        if (obj == null || !targetMatches(obj, targetUuidString)) continue;
                        // Lines without a usable ts are still kept here, because LAST never checks
                        // timestamps.
                        deque.addLast(formatResult(obj));
                        while (deque.size() > limit) {
                            deque.removeFirst();
                        }
                    }
                }
                // The window is emitted oldest first. With count 50, the reply shows the newest ten.
                while (!deque.isEmpty() && results.size() < RESULT_LIMIT) {
                    results.add(deque.removeFirst());
                }
                return results;
            }

            // Lines are taken in file order, so this path returns the first ten in-range matches,
            // not the newest ones.
            try (BufferedReader reader = Files.newBufferedReader(logPath, StandardCharsets.UTF_8)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (results.size() >= RESULT_LIMIT) {
                        break;
                    }
                    JsonObject obj = tryParse(line);
                    if (obj == null || !targetMatches(obj, targetUuidString)) continue;
                    Instant ts = parseInstant(obj);
                    if (ts == null) continue;
                    // A null bound leaves that side open. The window is half-open: a record
                    // stamped exactly at start is kept, and one stamped exactly at end is dropped
                    // because isBefore is false for equal instants.
                    if (start != null && ts.isBefore(start)) continue;
                    if (end != null && !ts.isBefore(end)) continue;
                    results.add(formatResult(obj));
                }
            }
        } catch (IOException ignored) {
            // If reading fails, return what we have.
        }
        return results;
    }

    /**
     * Compares the exact UUID string. A record with no targetUuid, or a JSON null one, never
     * matches.
     */
    private static boolean targetMatches(JsonObject obj, String targetUuid) {
        if (!obj.has("targetUuid") || obj.get("targetUuid").isJsonNull()) return false;
        return targetUuid.equals(obj.get("targetUuid").getAsString());
    }

    /**
     * Returns null for a missing, JSON-null or non-ISO-8601 ts, and the time-bounded path then
     * skips the line.
     */
    private static Instant parseInstant(JsonObject obj) {
        if (!obj.has("ts") || obj.get("ts").isJsonNull()) return null;
        try {
            return Instant.parse(obj.get("ts").getAsString());
        } catch (DateTimeParseException ex) {
            return null;
        }
    }

    /**
     * One result line holds timestamp, actor name, action and raw command joined by " | ", with
     * "?" for any absent or JSON-null field.
     */
    private static String formatResult(JsonObject obj) {
        String ts = getString(obj, "ts");
        String actor = getString(obj, "actorName");
        String action = getString(obj, "action");
        String command = getString(obj, "command");
        return ts + " | " + actor + " | " + action + " | " + command;
    }

    private static String getString(JsonObject obj, String key) {
        if (!obj.has(key) || obj.get(key).isJsonNull()) return "?";
        return obj.get(key).getAsString();
    }

    /**
     * Catching RuntimeException covers malformed JSON and valid JSON that is not an object, such
     * as an array or a blank line, so such a line is skipped and the scan continues.
     */
    private static JsonObject tryParse(String line) {
        try {
            return JsonParser.parseString(line).getAsJsonObject();
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
