package com.valtavel.gui.theme;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.theme.ReloadThemeEvent;
import com.cleanroommc.modularui.theme.SelectableTheme;
import com.cleanroommc.modularui.theme.ThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.JsonBuilder;
import com.valtavel.gui.theme.ThemeSkin.Part;
import com.valtavel.gui.widget.CardDrawable;
import com.valtavel.gui.widget.Divider;
import com.valtavel.gui.widget.FillBar;
import com.valtavel.gui.widget.FrameDrawable;
import com.valtavel.gui.widget.LayoutTheme;
import com.valtavel.gui.widget.SlideSwitch;
import com.valtavel.gui.widget.StepSlider;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Data-driven themes: a registry of theme ids to a {@link ThemePalette}, {@link ThemeStyle} and {@link ThemeSkin},
 * each registered into MUI's theme API.
 * <p>
 * {@link #build} derives one complete theme from a palette, so a palette is just colors. Extra keys that apply to
 * every theme are attached via {@link #extend}, which runs over every theme on each rebuild. Hooks that need to see
 * later registrations use {@link #onRegister}.
 */
@SideOnly(Side.CLIENT)
public class PaletteThemes {

    /**
     * Everything needed to rebuild a theme or repaint it with another palette.
     */
    private record Definition(String parent, ThemePalette palette, ThemeStyle style, ThemeSkin skin) {}

    /**
     * Linked map, so ids() and rebuild() walk themes in registration order.
     */
    private static final Map<String, Definition> THEMES = new Object2ObjectLinkedOpenHashMap<>();
    private static final List<BiConsumer<ThemeBuilder<?>, ThemePalette>> EXTENSIONS = new ObjectArrayList<>();
    private static final List<LivePalette> LIVE = new ObjectArrayList<>();
    /**
     * One cached repainted theme per id, cleared after every theme reload.
     */
    private static final Map<String, Variant> VARIANTS = new Object2ObjectOpenHashMap<>();
    private static final List<Runnable> LISTENERS = new ObjectArrayList<>();
    /**
     * Replaced by chooseWith; selected() calls it afresh on every lookup.
     */
    private static Supplier<String> chosen = () -> "";

    private record Variant(ThemePalette palette, ITheme theme) {}

    /** Rebuilds the themes before MUI reloads them and drops the cached variants once they are loaded. */
    public static class Reloader {

        @SubscribeEvent
        public void onThemeReload(ReloadThemeEvent.Pre event) {
            // Rebuilding before MUI reloads means the reload reads the current palettes and
            // extensions.
            rebuild();
        }

        @SubscribeEvent
        public void onThemesLoaded(ReloadThemeEvent.Post event) {
            // Variants are parsed against the parent themes loaded before this reload; clearing
            // them after loading makes the next variant() call parse against the reloaded parents.
            VARIANTS.clear();
        }
    }

    /** Registers a theme over the {@code DEFAULT} parent with the default style and no skin. */
    public static void register(String id, ThemePalette palette) {
        register(id, "DEFAULT", palette, ThemeStyle.DEFAULT);
    }

    /** Registers a theme that inherits from {@code parent}, with no skin. */
    public static void register(String id, String parent, ThemePalette palette, ThemeStyle style) {
        register(id, parent, palette, style, ThemeSkin.NONE);
    }

    /** Registers (or replaces) a theme and its style and skin, builds it and notifies the listeners. */
    public static void register(String id, String parent, ThemePalette palette, ThemeStyle style, ThemeSkin skin) {
        // A repeated id replaces the old definition, and the theme is rebuilt before the listeners
        // run, so they see the new one.
        THEMES.put(id, new Definition(parent, palette, style, skin));
        rebuild(id);
        for (Runnable listener : LISTENERS) {
            listener.run();
        }
    }

    /** Runs now and again after every registration — for a hook that reads themes registered later. */
    public static void onRegister(Runnable listener) {
        LISTENERS.add(listener);
        // Runs once immediately so the hook also covers themes registered before it was added.
        listener.run();
    }

    /**
     * Applies {@code extension} to every registered theme — now and on every rebuild. Use it for theme keys that
     * apply across themes rather than to one theme's palette or style.
     */
    public static void extend(BiConsumer<ThemeBuilder<?>, ThemePalette> extension) {
        EXTENSIONS.add(extension);
        // Existing themes are rebuilt at once; themes registered later pick the extension up when
        // they are built.
        rebuild();
    }

    public static Set<String> ids() {
        // A read-only live view: it reflects later registrations, and removing through it throws.
        return Collections.unmodifiableSet(THEMES.keySet());
    }

    /** Picks which theme {@link #selected} resolves, from e.g. a config entry name. */
    public static void chooseWith(Supplier<String> chosen) {
        PaletteThemes.chosen = chosen;
    }

    /** The currently chosen theme id when registered, else {@code fallback}. */
    public static String selected(String fallback) {
        String id = chosen.get();
        // An id that is not registered falls back, so a stale config name never resolves to a
        // missing theme.
        return THEMES.containsKey(id) ? id : fallback;
    }

    public static ThemePalette palette(String id) {
        Definition definition = THEMES.get(id);
        // Null for an id that was never registered.
        return definition == null ? null : definition.palette();
    }

    /** Re-registers every theme from its current palette. */
    public static void rebuild() {
        // Rebuilding does not run the onRegister listeners; only register does.
        for (String id : THEMES.keySet()) {
            rebuild(id);
        }
    }

    private static void rebuild(String id) {
        // Only ever called with keys of THEMES, so the definition is never null here.
        Definition definition = THEMES.get(id);
        // Drops the builders registered earlier under this id, so repeated rebuilds replace the
        // theme rather than stacking copies.
        IThemeApi.get()
            .getJavaDefaultThemes(id)
            .clear();
        IThemeApi.get()
            .registerTheme(decorated(id, definition, definition.palette()));
    }

    private static ThemeBuilder<?> decorated(String id, Definition definition, ThemePalette palette) {
        ThemeBuilder<?> theme = build(id, definition.parent(), palette, definition.style(), definition.skin());
        // Extensions run after build, so keys they set override what build derived from the
        // palette.
        decorate(theme, palette);
        return theme;
    }

    /** Layers the registered {@link #extend extensions} onto {@code theme}, built from {@code palette}. */
    public static void decorate(ThemeBuilder<?> theme, ThemePalette palette) {
        for (BiConsumer<ThemeBuilder<?>, ThemePalette> extension : EXTENSIONS) {
            extension.accept(theme, palette);
        }
    }

    /**
     * Creates a {@link LivePalette} for the given theme id and keeps it so {@link #forScreen} can find it.
     */
    public static LivePalette live(Supplier<String> theme, BooleanSupplier following) {
        LivePalette palette = new LivePalette(theme, following);
        LIVE.add(palette);
        return palette;
    }

    /**
     * Returns the theme of the first live palette whose theme id matches the screen's theme, else {@code theme}
     * itself.
     */
    public static ITheme forScreen(ITheme theme) {
        // The first match in creation order wins, so an earlier live palette shadows later ones
        // for the same theme id.
        for (LivePalette palette : LIVE) {
            if (Objects.equals(palette.themeId(), theme.getId())) {
                return palette.theme();
            }
        }
        return theme;
    }

    /**
     * The theme {@code id} repainted with {@code palette}, cached per id until the themes reload; the registered
     * theme itself when the palette is missing or unchanged.
     */
    public static ITheme variant(String id, ThemePalette palette) {
        Definition definition = THEMES.get(id);
        // No definition, no palette, or the registered palette itself all resolve to the
        // registered theme without touching the cache.
        if (definition == null || palette == null || palette.equals(definition.palette())) {
            return IThemeApi.get()
                .getTheme(id);
        }
        // Only the last palette per id is cached; asking for a different one rebuilds and
        // overwrites it.
        Variant cached = VARIANTS.get(id);
        if (cached != null && cached.palette()
            .equals(palette)) {
            return cached.theme();
        }
        // The repainted theme is the full built JSON with extensions applied, parsed over the
        // registered parent theme.
        ITheme theme = VariantTheme.parse(
            id,
            IThemeApi.get()
                .getTheme(definition.parent()),
            decorated(id, definition, palette).getJson());
        VARIANTS.put(id, new Variant(palette, theme));
        return theme;
    }

    public static ThemeBuilder<?> build(String id, String parent, ThemePalette palette, ThemeStyle style) {
        return build(id, parent, palette, style, ThemeSkin.NONE);
    }

    /**
     * Derives every widget theme from the palette; skin parts, where present, replace the drawn
     * fallbacks supplied as suppliers here.
     */
    public static ThemeBuilder<?> build(String id, String parent, ThemePalette palette, ThemeStyle style,
        ThemeSkin skin) {
        // With a button skin, labels on lit faces take the palette's contrast colour against that
        // face; without one they use selectedText.
        final boolean solid = skin.has(Part.BUTTON);
        final int litText = solid ? palette.textOn(palette.solidHover()) : palette.selectedText();
        final int brightText = solid ? palette.textOn(palette.brightAccent()) : palette.selectedText();
        // A label keeps its shadow only when it ends up the ordinary text colour; any other colour
        // computed here is drawn flat.
        final boolean litShadow = litText == palette.text();
        final boolean brightShadow = brightText == palette.text();
        final ThemeBuilder<?> theme = new ThemeBuilder<>(id).parent(parent)
            .defaultColor(Color.WHITE.main)
            .defaultTextColor(palette.text())
            .defaultTextShadow(true)
            // The PANEL background is the window frame — the corner-bracket tech panel, or the skin's frame when
            // the skin carries one.
            .background(
                IThemeApi.PANEL,
                skin.lit(
                    Part.PANEL,
                    palette.accent(),
                    () -> new FrameDrawable().fill(palette.panelTop(), palette.panelBottom())
                        .border(palette.accentDim())
                        .corners(palette.accent(), style.cornerLength(), style.cornerThickness())))
            .background(IThemeApi.BUTTON, skin.plain(Part.BUTTON, () -> new Rectangle().color(palette.button())))
            .hoverBackground(
                IThemeApi.BUTTON,
                skin.lit(Part.BUTTON, palette.solidHover(), () -> new Rectangle().color(palette.buttonHover())))
            // The hovered label follows the lit surface under it.
            .textHoverColor(IThemeApi.BUTTON, litText)
            .textHoverShadow(IThemeApi.BUTTON, litShadow)
            .hoverBackground(
                IThemeApi.CLOSE_BUTTON,
                skin.lit(Part.CLOSE, palette.danger(), () -> new Rectangle().color(palette.hover())))
            // A toggle keeps the plain button face, changing only its label colour — and its selected face is the
            // solid lit fill, shown while hovered too (the hover state is set explicitly, not inherited).
            .widgetTheme(
                IThemeApi.TOGGLE_BUTTON,
                new SelectableTheme.Builder<>().background(skin.plain(Part.BUTTON, () -> new Rectangle().color(palette.button())))
                    .textColor(palette.textOff())
                    .selectedBackground(
                        skin.lit(Part.BUTTON, palette.solidHover(), () -> new Rectangle().color(palette.buttonHover())))
                    .selectedTextColor(litText))
            .textShadow(IThemeApi.TOGGLE_BUTTON, false)
            .widgetThemeHover(
                IThemeApi.TOGGLE_BUTTON,
                new SelectableTheme.Builder<>()
                    .background(
                        skin.lit(Part.BUTTON, palette.tabHover(), () -> new Rectangle().color(palette.tabHover())))
                    .selectedBackground(
                        skin.lit(Part.BUTTON, palette.solidHover(), () -> new Rectangle().color(palette.buttonHover()))))
            .background(
                IThemeApi.ITEM_SLOT,
                skin.plain(
                    Part.SLOT,
                    () -> new FrameDrawable().fill(palette.well())
                        .border(palette.wellEdge())))
            .itemSlotHoverColor(palette.slotHover())
            .background(
                IThemeApi.TEXT_FIELD,
                skin.plain(
                    Part.SLOT,
                    () -> new FrameDrawable().fill(palette.well())
                        .border(palette.accentDim())))
            .textColor(IThemeApi.TEXT_FIELD, palette.text())
            .textShadow(IThemeApi.TEXT_FIELD, false)
            .textFieldMarkedColor(palette.accentDim())
            .textFieldHintColor(palette.hint())
            .background(IThemeApi.SCROLLBAR, new Rectangle().color(palette.accentDim()))
            .background(
                CardDrawable.KEY,
                skin.lit(
                    Part.CARD,
                    palette.accent(),
                    () -> new CardDrawable().fill(palette.card())
                        .edge(palette.cardEdge())
                        .accent(
                            palette.accent(),
                            style.cardAccentTop(),
                            style.cardAccentWidth(),
                            style.cardAccentHeight())))
            .widgetTheme(
                StepSlider.Theme.KEY,
                new StepSlider.Theme.Builder()
                    .colors(palette.track(), palette.accent(), palette.cursor(), palette.cursorText())
                    .tickColors(palette.tick(), palette.milestone())
                    .skins(
                        skin.get(Part.SLIDER_TRACK),
                        skin.get(Part.SLIDER_FILL),
                        skin.get(Part.SLIDER_TAG)))
            .widgetTheme(
                SlideSwitch.Theme.KEY,
                new SlideSwitch.Theme.Builder()
                    .track(palette.switchOff(), palette.accent(), palette.accentDim())
                    .knob(palette.knob(), palette.knobOff())
                    .text(palette.textOn(), palette.textDim(), palette.textOff())
                    .skins(skin.get(Part.SWITCH_TRACK), skin.get(Part.SWITCH_KNOB)))
            .hoverBackground(SlideSwitch.Theme.KEY, new Rectangle().color(palette.hover()))
            .widgetTheme(
                FillBar.Theme.KEY,
                new FillBar.Theme.Builder().colors(palette.track(), palette.accent())
                    .skins(skin.get(Part.SLIDER_TRACK), skin.get(Part.SLIDER_FILL)))
            .widgetTheme(Divider.Theme.KEY, new Divider.Theme.Builder().skin(skin.get(Part.DIVIDER)))
            .widgetTheme(LayoutTheme.KEY, new LayoutTheme.Builder().values(style.layout()))
            .background(
                ButtonPurpose.PRIMARY.key,
                skin.lit(Part.BUTTON, palette.solidHover(), () -> new Rectangle().color(palette.buttonHover())))
            .hoverBackground(
                ButtonPurpose.PRIMARY.key,
                skin.lit(Part.BUTTON, palette.brightAccent(), () -> new Rectangle().color(palette.accent())))
            .textColor(ButtonPurpose.PRIMARY.key, litText)
            .textHoverColor(ButtonPurpose.PRIMARY.key, brightText)
            .textShadow(ButtonPurpose.PRIMARY.key, litShadow)
            .textHoverShadow(ButtonPurpose.PRIMARY.key, brightShadow)
            // DANGER keeps the plain button face and ICON has none, carrying their colour on the text or the hover.
            .background(ButtonPurpose.DANGER.key, skin.plain(Part.BUTTON, () -> new Rectangle().color(palette.button())))
            .hoverBackground(
                ButtonPurpose.DANGER.key,
                skin.lit(Part.BUTTON, palette.danger(), () -> new Rectangle().color(palette.danger())))
            .textColor(ButtonPurpose.DANGER.key, palette.danger())
            .textHoverColor(ButtonPurpose.DANGER.key, palette.text())
            .hoverBackground(ButtonPurpose.ICON.key, new Rectangle().color(palette.hover()));
        // Close and icon buttons draw no background, unless the skin supplies a close-button face.
        for (WidgetThemeKey<?> key : new WidgetThemeKey<?>[] { IThemeApi.CLOSE_BUTTON, ButtonPurpose.ICON.key }) {
            // Icon buttons always get an empty background; the close button gets one only when the
            // skin has no CLOSE part.
            if (key != IThemeApi.CLOSE_BUTTON || !skin.has(Part.CLOSE)) {
                theme.mergeAdd(
                    key.getFullName(),
                    new JsonBuilder().add("background", "empty"));
            }
        }
        // This runs after the empty-background merge, so the skin's close face is what the close
        // button ends up with.
        if (skin.has(Part.CLOSE)) {
            theme.background(IThemeApi.CLOSE_BUTTON, skin.get(Part.CLOSE));
        }
        // The selected toggle label's shadow follows the same rule as the lit button label,
        // written as a raw JSON key.
        theme.mergeAdd(
            IThemeApi.TOGGLE_BUTTON.getFullName(),
            new JsonBuilder().add(
                "selectedTextShadow",
                litShadow));
        return theme;
    }
}
