package com.valtavel.gui.theme;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.theme.SelectableTheme;
import com.cleanroommc.modularui.theme.SlotTheme;
import com.cleanroommc.modularui.theme.TextFieldTheme;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A theme read from a built theme JSON over an already loaded parent, without registering it:
 * how {@link PaletteThemes#variant} repaints a theme with another palette.
 */
@SideOnly(Side.CLIENT)
public class VariantTheme implements ITheme {

    private static final String HOVER = ":hover";

    private final String id;
    private final ITheme parent;
    private final WidgetThemeEntry<WidgetTheme> fallback;
    private final Map<WidgetThemeKey<?>, WidgetThemeEntry<?>> themes;

    private VariantTheme(String id, ITheme parent, WidgetThemeEntry<WidgetTheme> fallback,
                         Map<WidgetThemeKey<?>, WidgetThemeEntry<?>> themes) {
        this.id = id;
        this.parent = parent;
        this.fallback = fallback;
        this.themes = themes;
    }

    /**
     * Reads every widget theme key, and its ":hover", from {@code json} with the key's parser over
     * the parent's entry. Top-level values ("color", "textColor", ...) apply to every key that does
     * not set its own; a hover falls back to the key's normal values, then to the parent's hover.
     */
    public static ITheme parse(String id, ITheme parent, JsonObject json) {
        var parentFallback = parent.getFallback();
        var fallback = new WidgetThemeEntry<>(IThemeApi.FALLBACK,
                new WidgetTheme(parentFallback.getTheme(), json, json),
                new WidgetTheme(parentFallback.getHoverTheme(), object(json, HOVER), json));
        Map<WidgetThemeKey<?>, WidgetThemeEntry<?>> themes = new Object2ObjectLinkedOpenHashMap<>();
        for (WidgetThemeKey<?> key : IThemeApi.get().getWidgetThemeKeys()) {
            if (key != IThemeApi.FALLBACK) {
                resolve(key, parent, json, themes);
            }
        }
        return new VariantTheme(id, parent, fallback, themes);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static WidgetThemeEntry<?> resolve(WidgetThemeKey key, ITheme parent, JsonObject json,
                                               Map<WidgetThemeKey<?>, WidgetThemeEntry<?>> themes) {
        WidgetThemeEntry<?> done = themes.get(key);
        if (done != null) {
            return done;
        }
        String name = key.getFullName();
        boolean defined = json.has(name) || json.has(name + HOVER);
        WidgetThemeEntry entry;
        if (!defined && key.isSubWidgetTheme()) {
            // An undefined sub key copies this theme's entry of its parent key.
            WidgetThemeEntry base = resolve(key.getParent(), parent, json, themes);
            entry = base == null ? null : new WidgetThemeEntry(key, base.getTheme(), base.getHoverTheme());
        } else {
            WidgetThemeEntry inherited = parent.getWidgetTheme(key);
            if (inherited == null) {
                return null;
            }
            JsonObject own = object(json, name);
            WidgetTheme theme = key.getParser().parse(inherited.getTheme(), own, json);
            WidgetTheme hover = key.getParser().parse(inherited.getHoverTheme(), object(json, name + HOVER),
                    merge(json, own));
            entry = new WidgetThemeEntry(key, theme, hover);
        }
        if (entry != null) {
            themes.put(key, entry);
        }
        return entry;
    }

    /** The object under {@code name}, or an empty one. */
    private static JsonObject object(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** {@code base} with {@code over}'s entries laid on top, as a new object. */
    private static JsonObject merge(JsonObject base, JsonObject over) {
        JsonObject merged = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : base.entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, JsonElement> entry : over.entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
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
        return Collections.unmodifiableCollection(themes.values());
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
        // A key this theme did not read (none in the parent either) comes from the parent.
        WidgetThemeEntry<?> entry = themes.get(key);
        return entry != null ? (WidgetThemeEntry<T>) entry : parent.getWidgetTheme(key);
    }
}
