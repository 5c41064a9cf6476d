// Stand-in for Minecraft 1.7.10's net.minecraft.util.StatCollector (host): only what ValtaVel calls.
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/** Translations from every assets/<domain>/lang/en_US.lang on the class path (key=value lines), read again on each resource reload. */
public class StatCollector {
    private static final Pattern LANG = Pattern.compile("assets/[^/]+/lang/en_US\\.lang");
    /** The few vanilla strings the stand-in itself shows (vanilla's lang files are not on the class path). */
    private static final Map<String, String> VANILLA = Map.of(
            "commands.generic.usage", "Usage: %s",
            "commands.generic.notFound", "Unknown command. Try /help for a list of commands",
            "commands.generic.permission", "You do not have permission to use this command.",
            "commands.generic.exception", "An unknown error occurred while attempting to perform this command",
            "commands.generic.player.notFound", "That player cannot be found",
            "death.attack.generic", "%1$s died",
            "death.attack.outOfWorld", "%1$s fell out of the world");
    private static volatile Map<String, String> table;

    /**
     * Only the seven vanilla keys built in above are known besides mod lang files, so any other
     * vanilla key comes back unchanged, where Minecraft would give its English text.
     */
    public static String func_74838_a(String key) {
        String value = table().get(key);
        return value != null ? value : key;
    }

    public static String func_74837_a(String key, Object... args) {
        String pattern = func_74838_a(key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    /** Reads every lang file again; called by the resource manager's reload. */
    public static synchronized void reload() {
        Map<String, String> loaded = new HashMap<>(VANILLA);
        for (URL url : langFiles()) {
            try (InputStream in = url.openStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.charAt(0) == '#') continue;
                    int eq = line.indexOf('=');
                    // Values are kept as written; Minecraft's loader turns %d and %f placeholders
                    // into %s, which this stub does not, so formatting such a value with a string
                    // argument fails here.
                    if (eq > 0) loaded.put(line.substring(0, eq), line.substring(eq + 1));
                }
            } catch (IOException e) {
                System.err.println("[host] cannot read " + url + ": " + e);
            }
        }
        table = loaded;
    }

    private static Map<String, String> table() {
        if (table == null) reload();
        return table;
    }

    private static List<URL> langFiles() {
        List<URL> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = StatCollector.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] domains = new File(root.toURI()).listFiles(File::isDirectory);
                    if (domains == null) continue;
                    for (File domain : domains) {
                        File lang = new File(domain, "lang/en_US.lang");
                        if (lang.isFile()) found.add(lang.toURI().toURL());
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                            String name = e.nextElement().getName();
                            if (LANG.matcher(name).matches()) found.add(new URL("jar:" + connection.getJarFileURL() + "!/" + name));
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            System.err.println("[host] cannot list lang files: " + e);
        }
        return found;
    }
}
