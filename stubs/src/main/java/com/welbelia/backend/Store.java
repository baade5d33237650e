/*
 * Backend stand-in: what the backend keeps, in memory. Named tables of JSON rows (the field names of
 * the app's beans, e.g. {"EstateId": "1", "ChiName": ...}); a table is created on first use. A seed
 * file ({"table": [rows...], ...}) can fill tables at start.
 */
package com.welbelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, Table> tables = new ConcurrentHashMap<>();

    public Table table(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    /** Adds the rows of a seed object {"table": [rows...]} to the tables. */
    public void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            Table table = table(entry.getKey());
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                table.insert(row.getAsJsonObject());
            }
        }
    }

    public void load(Path seedFile) throws IOException {
        load(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** One table: rows in the order they were added. Rows are copied in and out. */
    public static final class Table {
        private final String name;
        private final List<JsonObject> rows = new ArrayList<>();
        private long lastId;

        Table(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }

        /** A new id, larger than every id given before in this table. */
        public synchronized long nextId() {
            return ++lastId;
        }

        /** Adds a copy of the row. */
        public synchronized JsonObject insert(JsonObject row) {
            JsonObject copy = row.deepCopy();
            rows.add(copy);
            return copy.deepCopy();
        }

        /** Adds a copy of the row; when it has no idField, a new id is set there first. */
        public synchronized JsonObject insert(JsonObject row, String idField) {
            JsonObject copy = row.deepCopy();
            if (!copy.has(idField) || copy.get(idField).isJsonNull()) {
                copy.addProperty(idField, nextId());
            } else if (copy.get(idField).getAsJsonPrimitive().isNumber()) {
                lastId = Math.max(lastId, copy.get(idField).getAsLong());
            }
            rows.add(copy);
            return copy.deepCopy();
        }

        public synchronized List<JsonObject> all() {
            return find(row -> true);
        }

        public synchronized List<JsonObject> find(Predicate<JsonObject> filter) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows) {
                if (filter.test(row)) {
                    found.add(row.deepCopy());
                }
            }
            return found;
        }

        /** The rows whose field has this value (compared as text). */
        public List<JsonObject> where(String field, String value) {
            return find(row -> matches(row, field, value));
        }

        /** The first row whose field has this value, or null. */
        public JsonObject first(String field, String value) {
            List<JsonObject> found = where(field, value);
            return found.isEmpty() ? null : found.get(0);
        }

        /** Sets the given fields on the rows whose field has this value; returns how many changed. */
        public synchronized int update(String field, String value, JsonObject changes) {
            int n = 0;
            for (JsonObject row : rows) {
                if (matches(row, field, value)) {
                    for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                        row.add(change.getKey(), change.getValue().deepCopy());
                    }
                    n++;
                }
            }
            return n;
        }

        /** Removes the matching rows; returns how many went. */
        public synchronized int remove(Predicate<JsonObject> filter) {
            int before = rows.size();
            rows.removeIf(filter);
            return before - rows.size();
        }

        public synchronized int size() {
            return rows.size();
        }

        private static boolean matches(JsonObject row, String field, String value) {
            JsonElement e = row.get(field);
            if (e == null || e.isJsonNull()) {
                return value == null;
            }
            return e.isJsonPrimitive() && e.getAsString().equals(value);
        }
    }
}
