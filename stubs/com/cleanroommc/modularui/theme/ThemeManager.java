// Stand-in for ModularUI2's theme.ThemeManager (mui-theme): the IThemeApi behind IThemeApi.get().
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraftforge.common.MinecraftForge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the Java default theme builders, the screen mappings and widget theme keys, and loads the themes (again on each resource reload). */
public final class ThemeManager implements IThemeApi, IResourceManagerReloadListener {

    public static final ThemeManager INSTANCE = new ThemeManager();
    /** MUI's built-in theme for context menus, a child of DEFAULT. */
    public static final String CONTEXT_MENU = "modularui.context_menu";

    private final List<WidgetThemeKey<?>> keys = new ArrayList<>();
    private final Map<String, List<ThemeBuilder<?>>> javaDefaults = new LinkedHashMap<>();
    private final Map<String, String> screens = new HashMap<>();
    private Map<String, ITheme> themes = new HashMap<>();
    private boolean loaded;

    private ThemeManager() {}

    <T extends WidgetTheme> WidgetThemeKey<T> addKey(WidgetThemeKey<T> key) {
        keys.add(key);
        return key;
    }

    @Override
    public List<ThemeBuilder<?>> getJavaDefaultThemes(String id) {
        return javaDefaults.computeIfAbsent(id, k -> new ArrayList<>());
    }

    @Override
    public void registerTheme(ThemeBuilder<?> themeBuilder) {
        getJavaDefaultThemes(themeBuilder.getId()).add(themeBuilder);
    }

    @Override
    public void registerThemeForScreen(String screen, String theme) {
        screens.put(screen, theme);
    }

    @Override
    public ITheme getThemeForScreen(String owner, String name) {
        return forScreen(owner + ":" + name);
    }

    @Override
    public ITheme getThemeForScreen(String owner, String name, String panel) {
        return forScreen(panel == null ? owner + ":" + name : owner + ":" + name + ":" + panel);
    }

    /** The theme mapped to the key, else to the key without its last ":part", and so on; else DEFAULT. */
    private ITheme forScreen(String key) {
        while (true) {
            String theme = screens.get(key);
            if (theme != null) return getTheme(theme);
            int cut = key.lastIndexOf(':');
            if (cut < 0) return getTheme(DEFAULT_ID);
            key = key.substring(0, cut);
        }
    }

    @Override
    public ITheme getTheme(String id) {
        if (!loaded) reload();
        ITheme theme = themes.get(id);
        return theme != null ? theme : themes.get(DEFAULT_ID);
    }

    @Override
    public Collection<WidgetThemeKey<?>> getWidgetThemeKeys() {
        return Collections.unmodifiableList(keys);
    }

    @Override
    public <T extends WidgetTheme> WidgetThemeKey.Builder<T> widgetThemeKeyBuilder(String id, Class<T> type) {
        return new WidgetThemeKey.Builder<>(id);
    }

    @Override
    public void func_110549_a(IResourceManager resourceManager) {
        reload();
    }

    @Override
    public void reload() {
        loaded = true;
        // This stub builds themes only from the built-in JSON and the registered Java defaults,
        // unlike ModularUI2, which also reads theme JSON files from resource packs on reload.
        MinecraftForge.EVENT_BUS.post(new ReloadThemeEvent.Pre());
        // Every theme's Java defaults merged in registration order, over the built-in ones.
        Map<String, JsonObject> jsons = new LinkedHashMap<>();
        jsons.put(DEFAULT_ID, new JsonObject());
        jsons.put(CONTEXT_MENU, new ThemeBuilder<>(CONTEXT_MENU).parent(DEFAULT_ID)
                .background(BUTTON, IDrawable.EMPTY)
                .hoverBackground(BUTTON, new Rectangle().color(0x40FFFFFF))
                .getJson());
        javaDefaults.forEach((id, builders) -> {
            if (builders.isEmpty()) return;
            JsonObject json = jsons.computeIfAbsent(id, k -> new JsonObject());
            for (ThemeBuilder<?> builder : builders) {
                merge(json, builder.getJson());
            }
        });
        Map<String, ITheme> built = new HashMap<>();
        for (String id : jsons.keySet()) {
            load(id, jsons, built, new HashSet<>());
        }
        themes = built;
        MinecraftForge.EVENT_BUS.post(new ReloadThemeEvent.Post());
    }

    /** Loads the parent first; a missing or circular parent is DEFAULT. */
    private ITheme load(String id, Map<String, JsonObject> jsons, Map<String, ITheme> built, Set<String> loading) {
        ITheme theme = built.get(id);
        if (theme != null) return theme;
        JsonObject json = jsons.get(id);
        ITheme parent = null;
        if (!DEFAULT_ID.equals(id)) {
            loading.add(id);
            JsonElement named = json.get("parent");
            String parentId = named != null && named.isJsonPrimitive() ? named.getAsString() : DEFAULT_ID;
            if (!jsons.containsKey(parentId) || loading.contains(parentId)) parentId = DEFAULT_ID;
            parent = load(parentId, jsons, built, loading);
        }
        theme = new Theme(id, parent, json, keys);
        built.put(id, theme);
        return theme;
    }

    /** Lays {@code over} onto {@code base}: objects under the same name are merged entry by entry. */
    private static void merge(JsonObject base, JsonObject over) {
        for (Map.Entry<String, JsonElement> entry : over.entrySet()) {
            JsonElement old = base.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                entry.getValue().getAsJsonObject().entrySet()
                        .forEach(e -> old.getAsJsonObject().add(e.getKey(), e.getValue().deepCopy()));
            } else {
                base.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }
}
