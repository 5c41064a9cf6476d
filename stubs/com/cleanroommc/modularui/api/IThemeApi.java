// Stand-in for ModularUI2's api.IThemeApi (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.api;

import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.theme.SelectableTheme;
import com.cleanroommc.modularui.theme.SlotTheme;
import com.cleanroommc.modularui.theme.TextFieldTheme;
import com.cleanroommc.modularui.theme.ThemeBuilder;
import com.cleanroommc.modularui.theme.ThemeManager;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeKey;

import java.util.Collection;
import java.util.List;

/**
 * The theme registry: Java default theme builders per id, screen-to-theme mappings, widget theme keys and the
 * loaded themes. The key defaults below are the values of the root theme {@code DEFAULT}.
 */
public interface IThemeApi {

    String DEFAULT_ID = "DEFAULT";

    WidgetThemeKey<WidgetTheme> FALLBACK = get().widgetThemeKeyBuilder("default", WidgetTheme.class)
            .defaultTheme(new WidgetTheme(18, 18, null, 0xFFFFFFFF, 0xFF404040, false, 0xFFFFFFFF))
            .register();
    WidgetThemeKey<WidgetTheme> PANEL = get().widgetThemeKeyBuilder("panel", WidgetTheme.class)
            .defaultTheme(new WidgetTheme(176, 166, new Rectangle().color(0xFFC6C6C6), 0xFFFFFFFF, 0xFF404040, false,
                    0xFFFFFFFF))
            .register();
    WidgetThemeKey<WidgetTheme> BUTTON = get().widgetThemeKeyBuilder("button", WidgetTheme.class)
            .defaultTheme(new WidgetTheme(18, 18, GuiTextures.MC_BUTTON, 0xFFFFFFFF, 0xFFFFFFFF, true, 0xFFFFFFFF))
            .defaultHoverTheme(new WidgetTheme(18, 18, GuiTextures.MC_BUTTON_HOVERED, 0xFFFFFFFF, 0xFFFFFFA0, true,
                    0xFFFFFFFF))
            .register();
    WidgetThemeKey<WidgetTheme> CLOSE_BUTTON = get().widgetThemeKeyBuilder("closeButton", WidgetTheme.class)
            .defaultTheme(new WidgetTheme(10, 10, null, 0xFFFFFFFF, 0xFF404040, false, 0xFFFFFFFF))
            .defaultHoverTheme(new WidgetTheme(10, 10, new Rectangle().color(0x40FF0000), 0xFFFFFFFF, 0xFFFF5555,
                    false, 0xFFFFFFFF))
            .register();
    WidgetThemeKey<SelectableTheme> TOGGLE_BUTTON = get().widgetThemeKeyBuilder("toggleButton", SelectableTheme.class)
            .defaultTheme(new SelectableTheme(18, 18, GuiTextures.MC_BUTTON, 0xFFFFFFFF, 0xFFFFFFFF, true, 0xFFFFFFFF,
                    GuiTextures.MC_BUTTON_DISABLED, 0xFFFFFFFF, 0xFFFFFFFF, true))
            .defaultHoverTheme(new SelectableTheme(18, 18, GuiTextures.MC_BUTTON_HOVERED, 0xFFFFFFFF, 0xFFFFFFA0, true,
                    0xFFFFFFFF, GuiTextures.MC_BUTTON_DISABLED, 0xFFFFFFFF, 0xFFFFFFA0, true))
            .parser(SelectableTheme::new)
            .register();
    WidgetThemeKey<SlotTheme> ITEM_SLOT = get().widgetThemeKeyBuilder("itemSlot", SlotTheme.class)
            .defaultTheme(new SlotTheme(18, 18, new Rectangle().color(0xFF8B8B8B), 0xFFFFFFFF, 0xFFFFFFFF, true,
                    0xFFFFFFFF, 0x60FFFFFF))
            .parser(SlotTheme::new)
            .register();
    WidgetThemeKey<SlotTheme> FLUID_SLOT = get().widgetThemeKeyBuilder("fluidSlot", SlotTheme.class)
            .defaultTheme(new SlotTheme(18, 18, new Rectangle().color(0xFF8B8B8B), 0xFFFFFFFF, 0xFFFFFFFF, true,
                    0xFFFFFFFF, 0x60FFFFFF))
            .parser(SlotTheme::new)
            .register();
    WidgetThemeKey<TextFieldTheme> TEXT_FIELD = get().widgetThemeKeyBuilder("textField", TextFieldTheme.class)
            .defaultTheme(new TextFieldTheme(60, 18, new Rectangle().color(0xFF000000), 0xFFFFFFFF, 0xFFE0E0E0, false,
                    0xFFFFFFFF, 0xFF2F72A8, 0xFF808080))
            .parser(TextFieldTheme::new)
            .register();
    WidgetThemeKey<WidgetTheme> SCROLLBAR = get().widgetThemeKeyBuilder("scrollbar", WidgetTheme.class)
            .defaultTheme(new WidgetTheme(4, 4, new Rectangle().color(0xFFEEEEEE), 0xFFFFFFFF, 0xFFFFFFFF, false,
                    0xFFFFFFFF))
            .register();

    static IThemeApi get() {
        return ThemeManager.INSTANCE;
    }

    /** The live list of Java default builders of a theme id (created empty on first ask). */
    List<ThemeBuilder<?>> getJavaDefaultThemes(String id);

    /** Adds a Java default builder under its id; it is read at the next reload. */
    void registerTheme(ThemeBuilder<?> themeBuilder);

    /** Maps a screen key "owner:name[:panel]" to a theme id. */
    void registerThemeForScreen(String screen, String theme);

    /** The theme mapped to "owner:name", else to "owner", else DEFAULT. */
    ITheme getThemeForScreen(String owner, String name);

    /** The theme mapped to "owner:name:panel", else as {@link #getThemeForScreen(String, String)}. */
    ITheme getThemeForScreen(String owner, String name, String panel);

    /** The loaded theme with this id, else DEFAULT. The first call before any reload loads the themes. */
    ITheme getTheme(String id);

    Collection<WidgetThemeKey<?>> getWidgetThemeKeys();

    <T extends WidgetTheme> WidgetThemeKey.Builder<T> widgetThemeKeyBuilder(String id, Class<T> type);

    /** Posts ReloadThemeEvent.Pre, rebuilds every theme from its Java defaults, then posts ReloadThemeEvent.Post. */
    void reload();
}
