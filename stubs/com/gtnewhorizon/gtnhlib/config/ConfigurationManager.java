// Stand-in for GTNHLib's com.gtnewhorizon.gtnhlib.config.ConfigurationManager: only what ValtaVel calls.
package com.gtnewhorizon.gtnhlib.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Keeps each @Config class's public static fields in config/<configSubDirectory>/<modid>.cfg as key=value lines. */
public class ConfigurationManager {

    private static final Logger LOG = LogManager.getLogger("GTNHLib");

    /** Reads the file into the fields (a missing or unreadable value takes its default), then writes it back complete. */
    public static void registerConfig(Class<?> configClass) throws ConfigException {
        List<Field> fields = fields(configClass);
        File file = file(configClass);
        Map<String, String> stored = new HashMap<>();
        try {
            if (file.isFile()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    int eq = line.indexOf('=');
                    if (!line.startsWith("#") && eq > 0) stored.put(line.substring(0, eq).trim(), line.substring(eq + 1));
                }
            }
            for (Field field : fields) {
                String text = stored.get(field.getName());
                Object value = text == null ? null : parse(field.getType(), text);
                if (value instanceof Number n && !Double.isFinite(n.doubleValue())) value = null;
                field.set(null, value == null ? initial(field) : clamp(field, value));
            }
            write(configClass, fields, file);
        } catch (IOException | IllegalAccessException e) {
            throw new ConfigException("Cannot load " + file, e);
        }
    }

    /** Writes the fields' current values. */
    public static void save(Class<?> configClass) {
        File file = null;
        try {
            file = file(configClass);
            write(configClass, fields(configClass), file);
        } catch (ConfigException | IOException | IllegalAccessException e) {
            LOG.error("Cannot save config {}", file, e);
        }
    }

    private static File file(Class<?> configClass) throws ConfigException {
        Config config = configClass.getAnnotation(Config.class);
        if (config == null) throw new ConfigException(configClass.getName() + " has no @Config");
        Minecraft mc = Minecraft.func_71410_x();
        File dir = new File(new File(mc == null ? new File(".") : mc.field_71412_D, "config"), config.configSubDirectory());
        return new File(dir, config.modid() + ".cfg");
    }

    private static List<Field> fields(Class<?> configClass) throws ConfigException {
        List<Field> fields = new ArrayList<>();
        for (Field field : configClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || !Modifier.isPublic(mod) || field.isAnnotationPresent(Config.Ignore.class)) continue;
            Class<?> type = field.getType();
            if (type != boolean.class && type != int.class && type != float.class && type != double.class
                && type != String.class) {
                throw new ConfigException("Unsupported type " + type.getName() + " of " + field);
            }
            fields.add(field);
        }
        return fields;
    }

    private static Object parse(Class<?> type, String text) {
        try {
            if (type == String.class) return text;
            text = text.trim();
            if (type == boolean.class) return "true".equalsIgnoreCase(text) ? Boolean.TRUE
                : "false".equalsIgnoreCase(text) ? Boolean.FALSE : null;
            if (type == int.class) return Integer.parseInt(text);
            if (type == float.class) return Float.parseFloat(text);
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object initial(Field field) throws IllegalAccessException {
        Config.DefaultBoolean b = field.getAnnotation(Config.DefaultBoolean.class);
        Config.DefaultInt i = field.getAnnotation(Config.DefaultInt.class);
        Config.DefaultFloat f = field.getAnnotation(Config.DefaultFloat.class);
        Config.DefaultDouble d = field.getAnnotation(Config.DefaultDouble.class);
        Config.DefaultString s = field.getAnnotation(Config.DefaultString.class);
        return b != null ? (Object) b.value() : i != null ? (Object) i.value() : f != null ? (Object) f.value()
            : d != null ? (Object) d.value() : s != null ? s.value() : field.get(null);
    }

    private static Object clamp(Field field, Object value) {
        Config.RangeInt ri = field.getAnnotation(Config.RangeInt.class);
        Config.RangeFloat rf = field.getAnnotation(Config.RangeFloat.class);
        Config.RangeDouble rd = field.getAnnotation(Config.RangeDouble.class);
        if (value instanceof Integer i && ri != null) return Math.max(ri.min(), Math.min(ri.max(), i));
        if (value instanceof Float f && rf != null) return Math.max(rf.min(), Math.min(rf.max(), f));
        if (value instanceof Double d && rd != null) return Math.max(rd.min(), Math.min(rd.max(), d));
        return value;
    }

    /**
     * Writes bare name=value lines with no categories or type prefixes, unlike GTNHLib, which
     * keeps the fields in a Forge Configuration file.
     */
    private static void write(Class<?> configClass, List<Field> fields, File file)
        throws IOException, IllegalAccessException {
        StringBuilder out = new StringBuilder("# Configuration file for ")
            .append(configClass.getAnnotation(Config.class).modid()).append('\n');
        for (Field field : fields) {
            out.append('\n');
            Config.Comment comment = field.getAnnotation(Config.Comment.class);
            if (comment != null) {
                for (String line : comment.value()) out.append("# ").append(line).append('\n');
            }
            out.append(field.getName()).append('=').append(field.get(null)).append('\n');
        }
        Files.createDirectories(file.toPath().getParent());
        Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
