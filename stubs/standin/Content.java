package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the service's server: the read-only content of content.txt (format described at the
 * top of that file). Records are kept as field arrays per record type; content nodes (list, text, pic,
 * link, vote, form) are also indexed by id.
 */
final class Content {
    private final Map<String, List<String[]>> records = new LinkedHashMap<String, List<String[]>>();
    private final Map<String, String[]> nodes = new LinkedHashMap<String, String[]>();

    /**
     * Reads the file named by -Dstandin.content, else stubs/standin/content.txt under the working
     * directory, else content.txt next to this class on the class path.
     */
    static Content load() throws IOException {
        Path file = Paths.get(System.getProperty("standin.content", "stubs/standin/content.txt"));
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                return new Content(in);
            }
        }
        InputStream in = Content.class.getResourceAsStream("content.txt");
        if (in == null) {
            throw new IOException("content.txt not found (run from the project root)");
        }
        try {
            return new Content(in);
        } finally {
            in.close();
        }
    }

    Content(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.replace("\\n", "\n").split("\\|", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            List<String[]> list = records.get(f[0]);
            if (list == null) {
                records.put(f[0], list = new ArrayList<String[]>());
            }
            list.add(f);
            if (f[0].matches("list|text|pic|link|vote|form")) {
                nodes.put(f[1], f);
            }
        }
    }

    /** All records of a type, fields[0] = the type. */
    List<String[]> all(String type) {
        List<String[]> list = records.get(type);
        return list == null ? Collections.<String[]>emptyList() : list;
    }

    /** Field i of the first record of a type whose field 1 equals key (key null: the first record). */
    String get(String type, String key, int i, String fallback) {
        for (String[] f : all(type)) {
            if ((key == null || f[1].equals(key)) && i < f.length) {
                return f[i];
            }
        }
        return fallback;
    }

    int price(String what, int fallback) {
        return Integer.parseInt(get("price", what, 2, String.valueOf(fallback)));
    }

    String[] node(String id) {
        return nodes.get(id);
    }

    Iterable<String[]> nodes() {
        return nodes.values();
    }

    /** Child ids of a list node. */
    static String[] children(String[] list) {
        return list[3].length() == 0 ? new String[0] : list[3].split(",");
    }

    /** The list that holds this node, or null. */
    String[] parent(String id) {
        for (String[] f : all("list")) {
            for (String child : children(f)) {
                if (child.equals(id)) {
                    return f;
                }
            }
        }
        return null;
    }
}
