// Stand-in for the app's server: the in-memory store, seeded from stubs/server/seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Named collections of JSON rows. Every value is compared as text, so "3" and 3 are the same id.
 */
public class Store {
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, Long> nextIds = new ConcurrentHashMap<>();

    public static Store load() throws Exception {
        String name = System.getProperty("wujiesq.server.seed", "stubs/server/seed.json");
        Path path = Paths.get(name);
        String text;
        if (Files.exists(path)) {
            text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in == null) {
                    throw new IllegalStateException("seed not found: " + path.toAbsolutePath());
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Store store = new Store();
        JSONObject seed = JSON.parseObject(text);
        for (String table : seed.keySet()) {
            if (!(seed.get(table) instanceof JSONArray)) {
                continue;
            }
            JSONArray rows = seed.getJSONArray(table);
            store.table(table);
            for (int i = 0; i < rows.size(); i++) {
                store.add(table, rows.getJSONObject(i));
            }
        }
        return store;
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JSONObject> all(String name) {
        return new ArrayList<>(table(name));
    }

    /** Rows whose fields equal the given values, in pairs: field, value, field, value... */
    public synchronized List<JSONObject> where(String name, Object... pairs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (matches(row, pairs)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized List<JSONObject> filter(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject get(String name, Object... pairs) {
        for (JSONObject row : table(name)) {
            if (matches(row, pairs)) {
                return row;
            }
        }
        return null;
    }

    public synchronized JSONObject byId(String name, Object id) {
        return id == null ? null : get(name, "id", id);
    }

    /** Adds a row, giving it the next free numeric id when it has none. */
    public synchronized JSONObject add(String name, JSONObject row) {
        List<JSONObject> list = table(name);
        long next = nextIds.getOrDefault(name, 1L);
        String id = row.getString("id");
        if (id == null || id.isEmpty()) {
            row.put("id", String.valueOf(next));
            next++;
        } else if (id.matches("\\d{1,15}")) {
            next = Math.max(next, Long.parseLong(id) + 1);
        }
        nextIds.put(name, next);
        list.add(row);
        return row;
    }

    public synchronized int remove(String name, Object... pairs) {
        List<JSONObject> list = table(name);
        int before = list.size();
        list.removeIf(row -> matches(row, pairs));
        return before - list.size();
    }

    public synchronized long nextNumber(String counter) {
        long next = nextIds.getOrDefault("#" + counter, 1L);
        nextIds.put("#" + counter, next + 1);
        return next;
    }

    static boolean matches(JSONObject row, Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object want = pairs[i + 1];
            Object have = row.get((String) pairs[i]);
            if (want == null ? have != null : have == null || !String.valueOf(have).equals(String.valueOf(want))) {
                return false;
            }
        }
        return true;
    }
}
