// Stand-in for ModularUI2's theme.Theme (mui-theme): a loaded theme, as ThemeManager builds it.
package com.cleanroommc.modularui.theme;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A theme read from its JSON over its parent theme (the key defaults for the root). */
public class Theme implements ITheme {

    private static final String HOVER = ":hover";

    private final String id;
    private final ITheme parent;
    private final WidgetThemeEntry<WidgetTheme> fallback;
    private final Map<WidgetThemeKey<?>, WidgetThemeEntry<?>> entries = new LinkedHashMap<>();

    /**
     * Each key reads {@code json[name]} over the parent's entry, with the top level as fallback; its hover reads
     * {@code json[name:hover]} over the parent's hover, falling back to the key's normal values then the top
     * level. A sub key the JSON does not name copies this theme's entry of its parent key.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    Theme(String id, ITheme parent, JsonObject json, Collection<WidgetThemeKey<?>> keys) {
        this.id = id;
        this.parent = parent;
        WidgetThemeEntry<WidgetTheme> parentFallback = inherited(IThemeApi.FALLBACK);
        this.fallback = new WidgetThemeEntry<>(IThemeApi.FALLBACK,
                IThemeApi.FALLBACK.getParser().parse(parentFallback.getTheme(), json, json),
                IThemeApi.FALLBACK.getParser().parse(parentFallback.getHoverTheme(), object(json, HOVER), json));
        for (WidgetThemeKey key : keys) {
            if (key == IThemeApi.FALLBACK) continue;
            String name = key.getFullName();
            if (key.isSubWidgetTheme() && !json.has(name) && !json.has(name + HOVER)) {
                WidgetThemeEntry base = entries.get(key.getParent());
                entries.put(key, new WidgetThemeEntry(key, base.getTheme(), base.getHoverTheme()));
                continue;
            }
            WidgetThemeEntry base = inherited(key);
            JsonObject own = object(json, name);
            WidgetTheme theme = key.getParser().parse(base.getTheme(), own, json);
            WidgetTheme hover = key.getParser().parse(base.getHoverTheme(), object(json, name + HOVER),
                    merge(json, own));
            entries.put(key, new WidgetThemeEntry(key, theme, hover));
        }
    }

    /** The parent's entry for the key, or the key's defaults for the root or a key the parent lacks. */
    private <T extends WidgetTheme> WidgetThemeEntry<T> inherited(WidgetThemeKey<T> key) {
        WidgetThemeEntry<T> entry = parent == null ? null : key == IThemeApi.FALLBACK
                ? (WidgetThemeEntry<T>) (WidgetThemeEntry<?>) parent.getFallback() : parent.getWidgetTheme(key);
        return entry != null ? entry : new WidgetThemeEntry<>(key, key.getDefaultValue(), key.getDefaultHoverValue());
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject merge(JsonObject base, JsonObject over) {
        JsonObject merged = new JsonObject();
        base.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
        over.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
        return merged;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ITheme getParentTheme() {
        return parent;
    }

    @Override
    public Collection<WidgetThemeEntry<?>> getWidgetThemes() {
        return Collections.unmodifiableCollection(entries.values());
    }

    @Override
    public WidgetThemeEntry<WidgetTheme> getFallback() {
        return fallback;
    }

    @Override
    public WidgetThemeEntry<WidgetTheme> getPanelTheme() {
        return getWidgetTheme(IThemeApi.PANEL);
    }

    @Override
    public WidgetThemeEntry<WidgetTheme> getButtonTheme() {
        return getWidgetTheme(IThemeApi.BUTTON);
    }

    @Override
    public WidgetThemeEntry<WidgetTheme> getScrollbarTheme() {
        return getWidgetTheme(IThemeApi.SCROLLBAR);
    }

    @Override
    public WidgetThemeEntry<SlotTheme> getItemSlotTheme() {
        return getWidgetTheme(IThemeApi.ITEM_SLOT);
    }

    @Override
    public WidgetThemeEntry<SlotTheme> getFluidSlotTheme() {
        return getWidgetTheme(IThemeApi.FLUID_SLOT);
    }

    @Override
    public WidgetThemeEntry<TextFieldTheme> getTextFieldTheme() {
        return getWidgetTheme(IThemeApi.TEXT_FIELD);
    }

    @Override
    public WidgetThemeEntry<SelectableTheme> getToggleButtonTheme() {
        return getWidgetTheme(IThemeApi.TOGGLE_BUTTON);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends WidgetTheme> WidgetThemeEntry<T> getWidgetTheme(WidgetThemeKey<T> key) {
        return (WidgetThemeEntry<T>) entries.get(key);
    }
}
