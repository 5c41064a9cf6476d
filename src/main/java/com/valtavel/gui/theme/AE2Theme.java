/*
 * Builds client-side ModularUI themes for three styled variants and supplies the drawing helpers
 * that widgets call while rendering. Each Variant constant loads its textures, colour palette and
 * skin parts once, in its constructor. register() turns every variant into a main theme and a menu
 * theme, and Reloader runs it again whenever themes reload. Each drawable factory returns a lambda
 * that looks up the active variant from the context's screen theme on every draw. When that theme
 * is not a variant, the lambda falls back to the screen theme's button look or to vanilla
 * textures. Tinted draws reset the GL colour to opaque white afterwards, so the tint never leaks
 * into later draws.
 */
package com.valtavel.gui.theme;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.drawable.GuiTextures;
import com.cleanroommc.modularui.drawable.Rectangle;
import com.cleanroommc.modularui.drawable.UITexture;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.ReloadThemeEvent;
import com.cleanroommc.modularui.theme.SelectableTheme;
import com.cleanroommc.modularui.theme.ThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.GlStateManager;
import com.cleanroommc.modularui.utils.JsonBuilder;
import com.cleanroommc.modularui.utils.Platform;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.SliderWidget;
import com.valtavel.gui.wheel.WheelStyle;
import com.valtavel.gui.widget.AE2ButtonDrawable;
import com.valtavel.gui.widget.LayoutTheme;
import com.valtavel.gui.widget.SkinDrawable;
import com.valtavel.gui.widget.SlideSwitch;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * FML strips this class from the server side, so only client code may reference it. Several
 * helpers also reach the client font renderer directly.
 */
@SideOnly(Side.CLIENT)
public class AE2Theme {

    /**
     * Each variant is registered under a main id and a menu id. variant() accepts either one, so
     * menus and screens resolve to the same Variant.
     */
    public static final String LIGHT_ID = "valtavel:ae2_light";
    public static final String LIGHT_MENU_ID = "valtavel:ae2_light_menu";
    public static final String DARK_ID = "valtavel:ae2_dark";
    public static final String DARK_MENU_ID = "valtavel:ae2_dark_menu";
    public static final String DARK_PURPLE_ID = "valtavel:ae2_dark_purple";
    public static final String DARK_PURPLE_MENU_ID = "valtavel:ae2_dark_purple_menu";
    /**
     * Menu theme that useMenuTheme assigns when the screen theme is not one of the variants.
     */
    public static final String CONTEXT_MENU_ID = "modularui.context_menu";

    /**
     * Colours are ARGB with full alpha. The plain set is shared by LIGHT and DARK, and the purple
     * set is used only by DARK_PURPLE.
     */
    public static final int HIGHLIGHT = 0xff9cd3ff;
    public static final int HIGHLIGHT_TOP = 0xffdaffff;
    public static final int HIGHLIGHT_SHADOW = 0xff708cba;
    /**
     * Every variant uses this as the marked-text colour of text fields.
     */
    public static final int FIELD_SELECTION = 0xff0000ff;
    public static final int PURPLE_HIGHLIGHT = 0xff644595;
    public static final int PURPLE_HIGHLIGHT_TOP = 0xffe2a3e3;
    public static final int PURPLE_HIGHLIGHT_SHADOW = 0xff212040;

    /**
     * Sizes are in GUI pixels and several are derived from one another: SWITCH_WIDTH is 22,
     * SWITCH_HEIGHT is 12, and the switch label starts at 22 + 4 = 26.
     */
    public static final int BUTTON_HEIGHT = 20;
    public static final int TEXT_FIELD_HEIGHT = 12;
    public static final int ICON_SIZE = 16;
    public static final int ICON_BUTTON_WIDTH = 18;
    public static final int ICON_BUTTON_HEIGHT = 20;
    public static final int TAB_BUTTON_SIZE = 20;
    public static final int SWITCH_WIDTH = BUTTON_HEIGHT + 2;
    public static final int SWITCH_HEIGHT = TEXT_FIELD_HEIGHT;
    public static final int SWITCH_LABEL_X = SWITCH_WIDTH + 4;
    public static final int SWITCH_LABEL_Y = 2;
    public static final int SCROLLBAR_WIDTH = 7;
    public static final int INSET_TOP = 3;
    public static final int INSET_EDGE = 1;
    public static final int BIG_SCROLLER_WIDTH = 12;
    public static final int SCROLLER_HEIGHT = 15;
    public static final int RADIO_SIZE = 14;
    /**
     * The radio label sits 2 px to the right of the 14 px box, at x offset 16. Its y offset reuses
     * INSET_TOP, which is 3.
     */
    public static final int RADIO_LABEL_X = RADIO_SIZE + 2;
    public static final int RADIO_LABEL_Y = INSET_TOP;
    /**
     * The list_row image stacks two rows of this height. The normal row is at y 0 and the selected
     * row at y 22.
     */
    public static final int LIST_ROW_HEIGHT = 22;
    public static final int PROGRESS_WIDTH = 6;
    public static final int PROGRESS_HEIGHT = 18;
    public static final int BUTTON_BAR_MARGIN = 2;
    public static final int BUTTON_BAR_SPACING = 6;
    public static final int UPGRADE_PADDING = 5;
    /**
     * Upgrade slots fill columns of eight from top to bottom before a new column starts to the
     * right.
     */
    public static final int UPGRADE_ROWS = 8;
    public static final int VALIDATION_ICON_SIZE = 8;
    public static final int PANEL_EDGE = 2;
    public static final int PANEL_BOTTOM_EDGE = 4;

    private static final String ROOT = "textures/gui/skin/";
    private static final ResourceLocation AE2_LEGACY_STATES =
            new ResourceLocation("appliedenergistics2", "textures/guis/states.png");
    private static final ResourceLocation AE2_LEGACY_TERMINAL =
            new ResourceLocation("appliedenergistics2", "textures/guis/terminal.png");
    private static final ResourceLocation CREATIVE_TABS =
            new ResourceLocation("textures/gui/container/creative_inventory/tabs.png");

    /**
     * Private derived values: SLOT_SIZE 18, FIELD_WIDTH 128, SHEET 256, SWITCH_SHEET 64,
     * TAB_HOVER_SIZE 22, DIVIDER_HEIGHT 2, BUTTON_BAR_HEIGHT 26 and GROOVE_X 3. WHEEL_DISC_ALPHA
     * holds only an alpha byte, 0xe6000000, which wheel() ORs onto the panel colour's RGB.
     */
    private static final int PANEL_SIZE = 256, INSET_WIDTH = 8, INSET_HEIGHT = 9,
            SLOT_SIZE = ICON_BUTTON_WIDTH, FIELD_WIDTH = PANEL_SIZE / 2, SHEET = PANEL_SIZE,
            SWITCH_SHEET = SHEET / 4, TAB_HOVER_SIZE = TAB_BUTTON_SIZE + 2,
            LABEL_PADDING = 2, LABEL_HEIGHT = 8, TRACK_WIDTH = 8, TRACK_HEIGHT = 6,
            FILL_SIZE = 4, TAG_WIDTH = 6, TAG_HEIGHT = 9, DIVIDER_WIDTH = 4,
            DIVIDER_HEIGHT = INSET_EDGE + INSET_EDGE, LEGACY_CELLS = 16,
            DISABLED_TEXT = 0xffa0a0a0,
            VANILLA_TEXT = 0xff404040, WHEEL_DISC_ALPHA = 0xe6 << 24,
            GROOVE_X = PANEL_EDGE + INSET_EDGE, GROOVE_WIDTH = 6,
            SMALL_GROOVE_X = INSET_EDGE, SMALL_GROOVE_WIDTH = 5,
            LIST_ROW_WIDTH = 67, BUTTON_BAR_WIDTH = 21,
            BUTTON_BAR_HEIGHT = LABEL_HEIGHT * 3 + PANEL_EDGE, RADIO_X = 28, INVALID_Y = 128,
            UPGRADE_SHADOW = LABEL_PADDING, VANILLA_SCROLLER_U = 232, VANILLA_SCROLLER_DISABLED_U = 244,
            VANILLA_TRACK = 0xff8b8b8b, VANILLA_TRACK_SHADOW = 0xff373737,
            VANILLA_TRACK_LIGHT = 0xffffffff;
    /**
     * Vanilla scroller sprites, 12x15 each, cut from the top row of the creative tab sheet at u
     * 232 (enabled) and u 244 (disabled). drawScrollbar uses them when no variant is active.
     */
    private static final UITexture VANILLA_SCROLLER = vanillaScroller(VANILLA_SCROLLER_U),
            VANILLA_SCROLLER_DISABLED = vanillaScroller(VANILLA_SCROLLER_DISABLED_U);
    /**
     * A colour of 0 has alpha 0, so this rectangle draws nothing visible. Menu buttons use it to
     * show only their text until hovered or selected.
     */
    private static final IDrawable FLAT_OPTION = new Rectangle().color(0);
    /**
     * Alpha used for icons, radio boxes and switch sprites when their widget is unavailable.
     * Labels are not faded by it; they switch to a muted colour instead.
     */
    private static final float INACTIVE_ALPHA = 0.5f;

    /**
     * The corner and card accent values are copied from ThemeStyle.DEFAULT and the rest are fixed
     * here. One instance is shared by every variant, and its layout() feeds the LayoutTheme entry
     * in theme().
     */
    public static final ThemeStyle STYLE = new ThemeStyle(ThemeStyle.DEFAULT.cornerLength(),
            ThemeStyle.DEFAULT.cornerThickness(), ThemeStyle.DEFAULT.cardAccentTop(),
            ThemeStyle.DEFAULT.cardAccentWidth(), ThemeStyle.DEFAULT.cardAccentHeight(),
            2, 4, 8, 8, BUTTON_HEIGHT,
            18, 1f);

    /**
     * For each variant, the main theme is registered before its menu theme, which names the main
     * theme as parent. Reloader calls this again on every theme reload, so the method has to cope
     * with being repeated.
     */
    public static void register() {
        for (var variant : Variant.values()) {
            replace(variant.id, variant.theme());
            replace(variant.menuId, variant.menu());
        }
    }

    /**
     * Empties the Java default themes held for the id before registering the new builder, so each
     * call leaves only the freshly built theme for that id.
     */
    private static void replace(String id, ThemeBuilder<?> theme) {
        IThemeApi.get().getJavaDefaultThemes(id).clear();
        IThemeApi.get().registerTheme(theme);
    }

    /**
     * Resolves to valtavel:textures/gui/skin/<folder>/<name>.png. For example, ("ae2_dark",
     * "panel") gives valtavel:textures/gui/skin/ae2_dark/panel.png.
     */
    public static ResourceLocation texture(String folder, String name) {
        return new ResourceLocation("valtavel", textureName(folder, name));
    }

    /**
     * Matches the main id or the menu id by String.equals. For example, "valtavel:ae2_dark_menu"
     * gives DARK. A null or unknown id matches neither and returns null.
     */
    public static @Nullable Variant variant(@Nullable String themeId) {
        for (var variant : Variant.values()) {
            if (variant.id.equals(themeId) || variant.menuId.equals(themeId)) return variant;
        }
        return null;
    }

    /**
     * Tells whether an id names one of the variants, through either its main id or its menu id.
     */
    public static boolean isAE2(@Nullable String themeId) { return variant(themeId) != null; }

    /**
     * Only a ModularGuiContext carries a theme. A plain GuiContext therefore yields null, and
     * every drawable below takes its fallback path.
     */
    public static @Nullable Variant active(GuiContext context) {
        var theme = screenTheme(context);
        return theme == null ? null : variant(theme.getId());
    }

    /**
     * Points a screen's menus at the AE2 menu theme when the screen theme is an AE2 variant.
     */
    public static void useMenuTheme(@Nullable String screenTheme, String owner, String screen,
                                    String... menus) {
        // A screen theme that is no variant, including null, sends the menus to the stock context
        // menu theme.
        var variant = variant(screenTheme);
        var theme = variant == null ? CONTEXT_MENU_ID : variant.menuId;
        // Each menu key has the form owner:screen:menu. For example, owner "valtavel", screen
        // "config" and menu "sort" under the ae2_dark screen theme map "valtavel:config:sort" to
        // "valtavel:ae2_dark_menu".
        for (var menu : menus) {
            IThemeApi.get().registerThemeForScreen(owner + ":" + screen + ":" + menu, theme);
        }
    }

    /**
     * A null variant gives the legacy sheet under the appliedenergistics2 domain. A variant gives
     * its own copy in its skin folder.
     */
    public static ResourceLocation legacyStates(@Nullable Variant variant) {
        return variant == null ? AE2_LEGACY_STATES : variant.legacyStates;
    }

    public static ResourceLocation legacyTerminal(@Nullable Variant variant) {
        return variant == null ? AE2_LEGACY_TERMINAL : variant.legacyTerminal;
    }

    /**
     * The vanilla track is 14 px wide: the 12 px scroller plus a 1 px rim on each side. Variants
     * use the 12 px scroller width with no rim.
     */
    public static int scrollbarWidth(@Nullable Variant variant) {
        return variant == null ? 14 : BIG_SCROLLER_WIDTH;
    }

    /**
     * With no AE2 variant, a 14-pixel vanilla-style track is drawn: shadow along the top and left,
     * light along the right and bottom. The creative-tab scroller goes inside it, 1 pixel in. With
     * a variant, only the groove is drawn, at x + 3, and the 12-pixel scroller is drawn at x. In
     * both cases the scroller starts 1 pixel below y plus handleY.
     */
    public static void drawScrollbar(@Nullable Variant variant, int x, int y, int height, int handleY,
                                     boolean enabled) {
        // Clears any tint left by earlier draws before the groove or track is drawn.
        GlStateManager.color(1f, 1f, 1f, 1f);
        // The handle starts one pixel below the track top, inside the rim; handleY is measured
        // from there.
        var scrollerY = y + INSET_EDGE + handleY;
        if (variant == null) {
            int width = scrollbarWidth(null);
            // With x = 0, y = 0 and height = 100, the base is 14x100. Shadow covers 13x1 at (0,0)
            // and 1x99 down the left edge. Light covers 1x99 at (13,1) and 13x1 at (1,99), so the
            // two meet only at the corners.
            GuiDraw.drawRect(x, y, width, height, VANILLA_TRACK);
            GuiDraw.drawRect(x, y, width - INSET_EDGE, INSET_EDGE, VANILLA_TRACK_SHADOW);
            GuiDraw.drawRect(x, y, INSET_EDGE, height - INSET_EDGE, VANILLA_TRACK_SHADOW);
            GuiDraw.drawRect(x + width - INSET_EDGE, y + INSET_EDGE, INSET_EDGE, height - INSET_EDGE, VANILLA_TRACK_LIGHT);
            GuiDraw.drawRect(x + INSET_EDGE, y + height - INSET_EDGE, width - INSET_EDGE, INSET_EDGE, VANILLA_TRACK_LIGHT);
            // Reset again so the textured scroller is drawn untinted after the coloured
            // rectangles.
            GlStateManager.color(1f, 1f, 1f, 1f);
            (enabled ? VANILLA_SCROLLER : VANILLA_SCROLLER_DISABLED)
                    .draw(x + INSET_EDGE, scrollerY, BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
            return;
        }
        // The 6 px groove starts 3 px in, centred under the 12 px handle: 3 + 6 + 3 = 12.
        variant.inset.draw(x + GROOVE_X, y, GROOVE_WIDTH, height);
        var scroller = enabled ? variant.bigScroller : variant.bigScrollerDisabled;
        // The scroller is drawn at x itself, so its full 12 px width covers the 3 px margins on
        // either side of the groove.
        scroller.draw(x, scrollerY, BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
    }

    /**
     * Needs a non-null variant, since there is no vanilla fallback here. The handle is 7 px wide
     * and, as in drawScrollbar, starts 1 px below y plus handleY.
     */
    public static void drawSmallScrollbar(Variant variant, int x, int y, int height, int handleY,
                                          boolean enabled) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        // The 5 px groove starts 1 px in, centred under the 7 px handle: 1 + 5 + 1 = 7.
        variant.inset.draw(x + SMALL_GROOVE_X, y, SMALL_GROOVE_WIDTH, height);
        var scroller = enabled ? variant.scroller : variant.scrollerDisabled;
        scroller.draw(x, y + INSET_EDGE + handleY, SCROLLBAR_WIDTH, SCROLLER_HEIGHT);
    }

    /**
     * The bar texture is nine-sliced with 2 px top and 4 px bottom borders and no side borders, so
     * it stretches to any size given.
     */
    public static void drawButtonBar(Variant variant, int x, int y, int width, int height) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        variant.buttonBar.draw(x, y, width, height);
    }

    /**
     * The column count is the ceiling of slots / 8, at least 1, times 18 px, plus 5 px padding on
     * each side. For example, 9 slots give 2 columns, so 10 + 36 = 46. Zero slots still give one
     * column: 28.
     */
    public static int upgradePanelWidth(int slots) {
        return UPGRADE_PADDING * 2 + Math.max(1, (slots + UPGRADE_ROWS - 1) / UPGRADE_ROWS) * SLOT_SIZE;
    }

    /**
     * The row count is min(slots, 8), at least 1, times 18 px, plus 10 px padding and a 2 px
     * bottom shadow. For example, 3 slots give 10 + 2 + 54 = 66, and 20 slots cap at 10 + 2 + 144
     * = 156.
     */
    public static int upgradePanelHeight(int slots) {
        return UPGRADE_PADDING * 2 + UPGRADE_SHADOW
                + Math.max(1, Math.min(slots, UPGRADE_ROWS)) * SLOT_SIZE;
    }

    public static void drawUpgradePanel(Variant variant, int x, int y, int slots) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        variant.panel.draw(x, y, upgradePanelWidth(slots), upgradePanelHeight(slots));
        // Slots are laid out column by column, matching upgradePanelWidth and upgradePanelHeight.
        // For example, slot 9 sits in column 1, row 1, at (x + 23, y + 23).
        for (int slot = 0; slot < slots; slot++) {
            var slotX = x + UPGRADE_PADDING + slot / UPGRADE_ROWS * SLOT_SIZE;
            var slotY = y + UPGRADE_PADDING + slot % UPGRADE_ROWS * SLOT_SIZE;
            variant.slotItem.draw(slotX, slotY, SLOT_SIZE, SLOT_SIZE);
        }
    }

    /**
     * Adds up the cells, one 1 px divider between each pair of neighbouring cells, and a 1 px rim
     * on both ends. For example, 3 cells of 18 px give 54 + 2 + 2 = 58.
     */
    public static int tableSize(int cells, int cellSize) {
        return cells * cellSize + (cells - 1) + INSET_EDGE * 2;
    }

    public static void drawTable(Variant variant, int x, int y, int columns, int rows,
                                 int cellWidth, int cellHeight) {
        int width = tableSize(columns, cellWidth);
        int height = tableSize(rows, cellHeight);
        GlStateManager.color(1f, 1f, 1f, 1f);
        variant.inset.draw(x, y, width, height);
        // Divider c sits at x + c * (cellWidth + 1). With 18 px cells, the first divider is at x +
        // 19, just after the first cell spans x + 1 to x + 18. Dividers stay inside the top and
        // bottom rim.
        for (int column = 1; column < columns; column++) {
            GuiDraw.drawRect(x + INSET_EDGE + column * (cellWidth + INSET_EDGE) - INSET_EDGE,
                    y + INSET_EDGE, INSET_EDGE, height - INSET_EDGE * 2, variant.colors.line());
        }
        // Row dividers follow the same formula on y and span the inner width between the left and
        // right rim.
        for (int row = 1; row < rows; row++) {
            GuiDraw.drawRect(x + INSET_EDGE, y + INSET_EDGE + row * (cellHeight + INSET_EDGE) - INSET_EDGE,
                    width - INSET_EDGE * 2, INSET_EDGE, variant.colors.line());
        }
        // Coloured rectangles can leave the GL colour changed, so it is restored for whatever
        // draws next.
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    /**
     * Reads the selected flag on every draw. With no active variant, a selected row is shown with
     * the screen theme's hover button look and an unselected row with its normal look.
     */
    public static IDrawable listRow(BooleanSupplier selected) {
        return (context, x, y, width, height, theme) -> {
            boolean active = selected.getAsBoolean();
            var variant = active(context);
            if (variant == null) {
                themeButton(context, active ? AE2ButtonDrawable.State.HOVER : AE2ButtonDrawable.State.NORMAL,
                        x, y, width, height);
                return;
            }
            GlStateManager.color(1f, 1f, 1f, 1f);
            (active ? variant.listRowSelected : variant.listRow).draw(x, y, width, height);
        };
    }

    public static IDrawable radio(Widget<?> widget, BooleanSupplier selected,
                                  Supplier<String> label, BooleanSupplier available) {
        // A widget only counts as hovered while it is available, so unavailable radios never show
        // the hover sprite.
        return (context, x, y, width, height, theme) -> {
            boolean active = available.getAsBoolean();
            boolean hovered = active && widget.isHovering();
            boolean on = selected.getAsBoolean();
            var font = Minecraft.func_71410_x().field_71466_p;
            // The label gets the space to the right of the box, width minus 16, floored at 0 so a
            // narrow widget never passes a negative width.
            var text = font.func_78269_a(label.get(), Math.max(0, width - RADIO_LABEL_X));
            var variant = active(context);
            // The half alpha applies only to the box sprite. Colour is reset before the label, so
            // the fallback label is never faded, and the variant label shows the unavailable state
            // through the muted colour instead.
            GlStateManager.color(1f, 1f, 1f, active ? 1f : INACTIVE_ALPHA);
            if (variant == null) {
                (on ? GuiTextures.CHECK_BOX_FULL : GuiTextures.CHECK_BOX_EMPTY)
                        .draw(x, y, RADIO_SIZE, RADIO_SIZE);
                GlStateManager.color(1f, 1f, 1f, 1f);
                // The label uses the screen theme's fallback text colour and shadow. Without a
                // screen theme, it uses VANILLA_TEXT with no shadow.
                var screenTheme = screenTheme(context);
                var entry = screenTheme == null ? null : screenTheme.getFallback().getTheme();
                text(text, x + RADIO_LABEL_X, y + RADIO_LABEL_Y, entry == null ? VANILLA_TEXT : entry.getTextColor(),
                        entry != null && entry.getTextShadow());
                return;
            }
            // Picks one of four sprites from selected and hovered.
            variant.radioSprite(on, hovered).draw(x, y, RADIO_SIZE, RADIO_SIZE);
            GlStateManager.color(1f, 1f, 1f, 1f);
            var color = active ? variant.colors.text() : variant.colors.muted();
            text(text, x + RADIO_LABEL_X, y + RADIO_LABEL_Y, color, false);
        };
    }

    /**
     * Mirrors the radio lambda's 16 px label offset, giving the width a radio needs to show its
     * whole label.
     */
    public static int radioWidth(String label) {
        return RADIO_LABEL_X + Minecraft.func_71410_x().field_71466_p.func_78256_a(label);
    }

    // The legacy state sheet is a 16x16 grid of 16-pixel cells.
    public static void drawLegacyState(@Nullable Variant variant, int index, float x, float y, float size) {
        // The cell comes from the index. For example, index 35 is column 3, row 2, so u = 48 / 256
        // = 0.1875 and v = 32 / 256 = 0.125, and each side spans 1 / 16 = 0.0625 of the sheet.
        float u = (index % LEGACY_CELLS) * ICON_SIZE / (float) SHEET;
        float v = (index / LEGACY_CELLS) * ICON_SIZE / (float) SHEET;
        float span = 1f / LEGACY_CELLS;
        GuiDraw.drawTexture(legacyStates(variant), x, y, x + size, y + size, u, v, u + span, v + span, true);
    }

    /**
     * Does nothing unless themeId names a variant. Otherwise, one normal-state button drawable for
     * that variant's folder is shared by every slider found.
     */
    public static void sliderHandles(IWidget root, @Nullable String themeId) {
        var variant = variant(themeId);
        if (variant != null) {
            sliderHandles(root, new AE2ButtonDrawable(AE2ButtonDrawable.State.NORMAL, variant.folder));
        }
    }

    /**
     * Walks depth first, starting with the widget passed in, and sets the handle texture on each
     * SliderWidget it meets.
     */
    private static void sliderHandles(IWidget widget, IDrawable handle) {
        if (widget instanceof SliderWidget slider) slider.sliderTexture(handle);
        for (var child : widget.getChildren()) sliderHandles(child, handle);
    }

    public static IDrawable button(Widget<?> widget, BooleanSupplier available, BooleanSupplier selected) {
        return (context, x, y, width, height, theme) -> {
            // The state is derived from the widget's hover together with the available and
            // selected flags.
            var state = AE2ButtonDrawable.State.of(widget, available.getAsBoolean(), selected.getAsBoolean());
            // A variant draws its own button art from its folder. Otherwise, the screen theme's
            // button look is used, and themeButton falls back to vanilla button textures.
            var variant = active(context);
            if (variant != null) AE2ButtonDrawable.draw(variant.folder, state, x, y, width, height);
            else themeButton(context, state, x, y, width, height);
        };
    }

    /**
     * For variants, the colour comes from the state and the y offset from AE2ButtonDrawable.textY,
     * with no shadow. For the fallback, DISABLED always gets the grey DISABLED_TEXT. With no
     * screen theme, text is white with a shadow; otherwise the look's colour and shadow are used.
     * The fallback y is (height - 8) / 2, so a 20 px button gives 6.
     */
    public static ButtonText buttonText(GuiContext context, AE2ButtonDrawable.State state, int height) {
        var variant = active(context);
        if (variant != null) {
            return new ButtonText(variant.colors.button(state),
                    AE2ButtonDrawable.textY(state, height), false);
        }
        var entry = buttonLook(context, state);
        int color = state == AE2ButtonDrawable.State.DISABLED ? DISABLED_TEXT
                : entry == null ? Color.WHITE.main : entry.getTextColor();
        return new ButtonText(color, (height - LABEL_HEIGHT) / 2,
                entry == null || entry.getTextShadow());
    }

    public static IDrawable label(Widget<?> widget, Supplier<String> text,
                                  BooleanSupplier available, BooleanSupplier selected) {
        return (context, x, y, width, height, theme) -> {
            // The state is recomputed on every draw, so the text colour follows hover and
            // availability live.
            var interaction = AE2ButtonDrawable.State.of(widget, available.getAsBoolean(), selected.getAsBoolean());
            var style = buttonText(context, interaction, height);
            var font = Minecraft.func_71410_x().field_71466_p;
            // The label is given the width minus 2 px padding per side and is then centred. For
            // example, width 60 and a 30 px label put the text at x + 15.
            var label = font.func_78269_a(text.get(), Math.max(0, width - LABEL_PADDING * 2));
            int labelX = x + (width - font.func_78256_a(label)) / 2;
            text(label, labelX, y + style.y(), style.color(), style.shadow());
        };
    }

    public static IDrawable iconButton(Widget<?> widget, Supplier<Icon> icon, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean active = available.getAsBoolean();
            // Hover is ignored while the button is unavailable, as with radios and switches.
            boolean hovered = active && widget.isHovering();
            var variant = active(context);
            var texture = icon.get().texture(variant);
            if (variant == null) {
                themeButton(context, hovered ? AE2ButtonDrawable.State.HOVER : AE2ButtonDrawable.State.NORMAL,
                        x, y, width, height);
                // The fallback centres the 16 px icon in the whole widget. Its alpha follows
                // availability.
                drawIcon(texture, x + (width - ICON_SIZE) / 2, y + (height - ICON_SIZE) / 2, active);
                return;
            }
            // On hover, the frame and the icon both move down 1 px.
            int lift = hovered ? INSET_EDGE : 0;
            GlStateManager.color(1f, 1f, 1f, 1f);
            (hovered ? variant.iconButtonHover : variant.iconButton)
                    .draw(x, y + lift, width, height);
            // The icon sits 1 px above centre to match the frame's thicker top edge. For example,
            // height 20 gives y + 1, or y + 2 while hovered. The max(0, ...) keeps it from rising
            // above y on short widgets.
            drawIcon(texture, x + (width - ICON_SIZE) / 2,
                    y + Math.max(0, (height - ICON_SIZE) / 2 - INSET_EDGE) + lift, active);
        };
    }

    public static IDrawable tabButton(Widget<?> widget, Supplier<Icon> icon, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean active = available.getAsBoolean();
            boolean hovered = active && widget.isHovering();
            var variant = active(context);
            var texture = icon.get().texture(variant);
            if (variant == null) {
                themeButton(context, hovered ? AE2ButtonDrawable.State.HOVER : AE2ButtonDrawable.State.NORMAL,
                        x, y, width, height);
                drawIcon(texture, x + (width - ICON_SIZE) / 2, y + (height - ICON_SIZE) / 2, active);
                return;
            }
            // Variant tabs ignore the widget size. The normal tab is 20x20 and the hover tab is
            // 22x22, both anchored at (x, y), and the icon always sits at (x + 2, y + 1).
            GlStateManager.color(1f, 1f, 1f, 1f);
            if (hovered) {
                variant.tabButtonHover.draw(x, y, TAB_HOVER_SIZE, TAB_HOVER_SIZE);
            } else {
                variant.tabButton.draw(x, y, TAB_BUTTON_SIZE, TAB_BUTTON_SIZE);
            }
            drawIcon(texture, x + 2, y + 1, active);
        };
    }

    public static IDrawable toggleSwitch(Widget<?> widget, BooleanSupplier on,
                                         Supplier<String> label, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean active = available.getAsBoolean();
            boolean hovered = active && widget.isHovering();
            boolean activated = on.getAsBoolean();
            var font = Minecraft.func_71410_x().field_71466_p;
            // Both paths trim the label to width minus 26, the variant offset, even though the
            // fallback label starts at x + 16.
            var text = font.func_78269_a(label.get(), Math.max(0, width - SWITCH_LABEL_X));
            var variant = active(context);
            // Only the checkbox or switch sprite is faded. Colour is reset before the label is
            // drawn.
            GlStateManager.color(1f, 1f, 1f, active ? 1f : INACTIVE_ALPHA);
            if (variant == null) {
                (activated ? GuiTextures.CHECK_BOX_FULL : GuiTextures.CHECK_BOX_EMPTY)
                        .draw(x, y, SWITCH_HEIGHT, SWITCH_HEIGHT);
                GlStateManager.color(1f, 1f, 1f, 1f);
                var screenTheme = screenTheme(context);
                var entry = screenTheme == null ? null : screenTheme.getFallback().getTheme();
                text(text, x + SWITCH_HEIGHT + 4, y + LABEL_PADDING,
                        entry == null ? VANILLA_TEXT : entry.getTextColor(), entry != null && entry.getTextShadow());
                return;
            }
            variant.switchSprite(activated, hovered).draw(x, y, SWITCH_WIDTH, SWITCH_HEIGHT);
            GlStateManager.color(1f, 1f, 1f, 1f);
            var color = active ? variant.colors.text() : variant.colors.muted();
            text(text, x + SWITCH_LABEL_X, y + SWITCH_LABEL_Y, color, false);
        };
    }

    /**
     * Based on the variant label offset of 26, so it also covers the narrower fallback layout.
     */
    public static int switchWidth(String label) {
        return SWITCH_LABEL_X + Minecraft.func_71410_x().field_71466_p.func_78256_a(label);
    }

    /**
     * Prepares the GL state for font drawing first and resets the colour afterwards, so the text
     * colour does not tint later texture draws.
     */
    public static void text(String text, int x, int y, int color, boolean shadow) {
        Platform.setupDrawFont();
        Minecraft.func_71410_x().field_71466_p.func_85187_a(text, x, y, color, shadow);
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    private static @Nullable ITheme screenTheme(GuiContext context) {
        return context instanceof ModularGuiContext modular ? modular.getTheme() : null;
    }

    /**
     * HOVER maps to the button theme's hover entry. NORMAL and DISABLED both map to its normal
     * entry, and a context without a theme gives null.
     */
    private static @Nullable WidgetTheme buttonLook(GuiContext context,
                                                    AE2ButtonDrawable.State interaction) {
        var theme = screenTheme(context);
        if (theme == null) return null;
        var buttonTheme = theme.getButtonTheme();
        return interaction == AE2ButtonDrawable.State.HOVER ? buttonTheme.getHoverTheme() : buttonTheme.getTheme();
    }

    private static void themeButton(GuiContext context, AE2ButtonDrawable.State interaction,
                                     int x, int y, int width, int height) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        var look = buttonLook(context, interaction);
        var skin = look == null ? null : look.getBackground();
        // Hover without its own background falls back to the normal one.
        if (interaction == AE2ButtonDrawable.State.HOVER && (skin == null || skin == IDrawable.NONE)) {
            look = buttonLook(context, AE2ButtonDrawable.State.NORMAL);
            skin = look == null ? null : look.getBackground();
        }
        // DISABLED always draws the vanilla disabled button, even when the theme has a skin. A
        // missing skin picks the vanilla texture that matches the state.
        if (interaction == AE2ButtonDrawable.State.DISABLED || skin == null) {
            final UITexture vanilla =
                    interaction == AE2ButtonDrawable.State.DISABLED ? GuiTextures.MC_BUTTON_DISABLED
                            : interaction == AE2ButtonDrawable.State.HOVER ? GuiTextures.MC_BUTTON_HOVERED
                            : GuiTextures.MC_BUTTON;
            vanilla.draw(x, y, width, height);
        } else skin.draw(context, x, y, width, height, look);
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    /**
     * Fades the icon to half alpha when inactive and restores the colour afterwards.
     */
    private static void drawIcon(UITexture icon, int x, int y, boolean active) {
        GlStateManager.color(1f, 1f, 1f, active ? 1f : INACTIVE_ALPHA);
        icon.draw(x, y, ICON_SIZE, ICON_SIZE);
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    /**
     * Covers the whole image. Callers add border widths through border(), and Variant stores the
     * result as a ThemeSkin part.
     */
    private static SkinDrawable skin(String folder, String name, int imageWidth, int imageHeight) {
        return new SkinDrawable().texture(texture(folder, name), imageWidth, imageHeight);
    }

    /**
     * Nine-sliced over the whole image: the given borders keep their size and the middle
     * stretches. Each texture is named by assetName, for example valtavel_ae2_dark_panel.
     */
    private static UITexture adaptable(String folder, String name, int imageWidth, int imageHeight,
                                        int left, int top, int right, int bottom) {
        return UITexture.builder().location(texture(folder, name)).imageSize(imageWidth, imageHeight)
                .adaptable(left, top, right, bottom).name(assetName(folder, name)).build();
    }

    /**
     * The two dark variants share every colour but hoverText. The values follow the Colors
     * component order: text, muted, secondary, buttonText and so on.
     */
    private static Colors darkColors(int hoverText) {
        return new Colors(0xffaaaaaa, 0xff7e808e, 0xff9496a4, 0xffe0e0e0,
                hoverText, 0xff5e6070, 0xffe0e0e0, 0xff6b6e7e,
                0xff14151d, 0xff8e8e8e, 0xff42434b, 0xff242631,
                0xff0a090e, 0xff2d2f3c, 0xff5fcb79, 0xffe06a60,
                0xff6cb4f0, 0xffe0a54a, 0xffff5a3c);
    }

    /**
     * Always cuts an 18x20 area from the folder's 256x256 states sheet, whatever name is given;
     * the name only labels the texture. Borders are 2 px on the top and sides and 1 px at the
     * bottom.
     */
    private static UITexture frame(String folder, String name, int x, int y) {
        return UITexture.builder().location(texture(folder, "states")).imageSize(SHEET, SHEET)
                .subAreaXYWH(x, y, ICON_BUTTON_WIDTH, ICON_BUTTON_HEIGHT)
                .adaptable(PANEL_EDGE, PANEL_EDGE, PANEL_EDGE, INSET_EDGE).name(assetName(folder, name)).build();
    }

    /**
     * The whole image is drawn unstretched and marked non-opaque, so its transparent pixels blend
     * with what lies beneath.
     */
    private static UITexture image(String folder, String name, int imageWidth, int imageHeight) {
        return UITexture.builder().location(texture(folder, name)).imageSize(imageWidth, imageHeight).nonOpaque()
                .name(assetName(folder, name)).build();
    }

    /**
     * The result is unnamed, unlike the folder textures.
     */
    private static UITexture vanillaScroller(int u) {
        return UITexture.builder().location(CREATIVE_TABS).imageSize(SHEET, SHEET)
                .subAreaXYWH(u, 0, BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT).build();
    }

    /**
     * Cuts a sub-area from a square image of the given size. Icon.texture uses it too, with the
     * variant's icons sheet.
     */
    private static UITexture sprite(String folder, String name, int size, int x, int y,
                                    int width, int height) {
        return UITexture.builder().location(texture(folder, name)).imageSize(size, size)
                .subAreaXYWH(x, y, width, height).nonOpaque().build();
    }

    /**
     * For example, ("ae2_dark", "inset") gives textures/gui/skin/ae2_dark/inset.png.
     */
    private static String textureName(String folder, String name) {
        return ROOT + folder + "/" + name + ".png";
    }

    private static String assetName(String folder, String name) {
        return "valtavel_" + folder + "_" + name;
    }

    /**
     * y is the text offset from the button's top edge.
     */
    public record ButtonText(int color, int y, boolean shadow) {}

    /**
     * Every component is positional, so the hex values passed to the constructor must follow this
     * order exactly.
     */
    public record Colors(
            int text,
            int muted,
            int secondary,
            int buttonText,
            int hoverText,
            int disabledText,
            int fieldText,
            int placeholder,
            int line,
            int edge,
            int panel,
            int well,
            int outline,
            int raised,
            int good,
            int bad,
            int info,
            int warning,
            int error) {
        /**
         * The switch expression has to cover every enum constant, so adding a new state stops
         * compilation until it gets a colour here.
         */
        public int button(AE2ButtonDrawable.State state) {
            return switch (state) {
                case NORMAL -> buttonText;
                case HOVER -> hoverText;
                case DISABLED -> disabledText;
            };
        }
    }

    /**
     * Each constant builds all its textures and its skin when the enum is initialised. Icon relies
     * on ordinal() to index its per-variant cache.
     */
    public enum Variant {
        LIGHT(LIGHT_ID, LIGHT_MENU_ID, "ae2_light",
                new Colors(0xff413f54, 0xff878fa5, 0xff4a5068, 0xfff2f2f2,
                        0xff517497, 0xff413f54, 0xfff2f2f2, 0xffdedfe3,
                        0xff696d88, 0xfff2f2f2, 0xffcbccd4, 0xff9a9fb4,
                        0xff413f54, 0xffadb0c4, 0xff1c6b34, 0xff8f2b23,
                        0xff144673, 0xff7a4a00, 0xffce2401),
                HIGHLIGHT, HIGHLIGHT_TOP, HIGHLIGHT_SHADOW),
        DARK(DARK_ID, DARK_MENU_ID, "ae2_dark",
                darkColors(0xff517497),
                HIGHLIGHT, HIGHLIGHT_TOP, HIGHLIGHT_SHADOW),
        /**
         * The only constant that passes an explicit highlight text colour, white. The other two
         * take colors.outline() through the seven-argument constructor.
         */
        DARK_PURPLE(DARK_PURPLE_ID, DARK_PURPLE_MENU_ID, "ae2_dark_purple",
                darkColors(0xffffffff),
                PURPLE_HIGHLIGHT, PURPLE_HIGHLIGHT_TOP, PURPLE_HIGHLIGHT_SHADOW, 0xffffffff);

        public final String id;
        public final String menuId;
        public final String folder;
        public final Colors colors;
        public final int highlight;
        public final int highlightTop;
        public final int highlightShadow;
        public final int highlightText;
        public final ThemePalette palette;
        public final ThemeSkin skin;
        public final ResourceLocation legacyStates;
        public final ResourceLocation legacyTerminal;
        public final UITexture panel;
        public final UITexture inset;
        public final UITexture slotItem;
        public final UITexture slotFluid;
        public final UITexture scroller;
        public final UITexture scrollerDisabled;
        public final UITexture bigScroller;
        public final UITexture bigScrollerDisabled;
        public final UITexture textField;
        public final UITexture iconButton;
        public final UITexture iconButtonHover;
        public final UITexture tabButton;
        public final UITexture tabButtonHover;
        public final UITexture switchOff;
        public final UITexture switchOffHover;
        public final UITexture switchOn;
        public final UITexture switchOnHover;
        public final UITexture radioOff;
        public final UITexture radioOffHover;
        public final UITexture radioOn;
        public final UITexture radioOnHover;
        public final UITexture listRow;
        public final UITexture listRowSelected;
        public final UITexture buttonBar;
        public final UITexture progressEmpty;
        public final UITexture progressFull;
        public final UITexture invalid;

        /**
         * Delegates with the outline colour as highlight text, so LIGHT and DARK draw text on
         * highlights in their outline colour.
         */
        Variant(String id, String menuId, String folder, Colors colors,
                int highlight, int highlightTop, int highlightShadow) {
            this(id, menuId, folder, colors, highlight, highlightTop, highlightShadow, colors.outline());
        }

        Variant(String id, String menuId, String folder, Colors colors,
                int highlight, int highlightTop, int highlightShadow, int highlightText) {
            this.id = id;
            this.menuId = menuId;
            this.folder = folder;
            this.colors = colors;
            this.highlight = highlight;
            this.highlightTop = highlightTop;
            this.highlightShadow = highlightShadow;
            this.highlightText = highlightText;
            // The palette must be built from the colours set above. It is later handed to
            // PaletteThemes for both building and decorating the theme.
            palette = palette(colors, highlight, highlightShadow, highlightText);
            legacyStates = texture(folder, "legacy_states");
            legacyTerminal = texture(folder, "legacy_terminal");
            // The skin parts use the same images and borders as the panel, inset and slot textures
            // below, so skinned parts and directly drawn ones match.
            skin = ThemeSkin.NONE
                    .with(ThemeSkin.Part.PANEL, skin(folder, "panel", PANEL_SIZE, PANEL_SIZE)
                            .border(PANEL_EDGE, PANEL_EDGE, PANEL_EDGE, PANEL_BOTTOM_EDGE))
                    .with(ThemeSkin.Part.CARD, skin(folder, "inset", INSET_WIDTH, INSET_HEIGHT)
                            .border(INSET_EDGE, INSET_TOP, INSET_EDGE, INSET_EDGE))
                    .with(ThemeSkin.Part.SLOT, skin(folder, "slot_item", SLOT_SIZE, SLOT_SIZE)
                            .border(INSET_EDGE, INSET_EDGE, INSET_EDGE, INSET_EDGE))
                    .with(ThemeSkin.Part.SLIDER_TRACK, skin(folder, "slider_track", TRACK_WIDTH, TRACK_HEIGHT)
                            .border(INSET_EDGE, PANEL_EDGE, INSET_EDGE, INSET_EDGE))
                    .with(ThemeSkin.Part.SLIDER_FILL, skin(folder, "slider_fill", FILL_SIZE, FILL_SIZE)
                            .border(0, INSET_EDGE, 0, 0))
                    .with(ThemeSkin.Part.SLIDER_TAG, skin(folder, "slider_tag", TAG_WIDTH, TAG_HEIGHT)
                            .border(INSET_EDGE, PANEL_EDGE, INSET_EDGE, PANEL_EDGE))
                    .with(ThemeSkin.Part.DIVIDER, skin(folder, "divider", DIVIDER_WIDTH, DIVIDER_HEIGHT));
            panel = adaptable(folder, "panel", PANEL_SIZE, PANEL_SIZE,
                    PANEL_EDGE, PANEL_EDGE, PANEL_EDGE, PANEL_BOTTOM_EDGE);
            inset = adaptable(folder, "inset", INSET_WIDTH, INSET_HEIGHT,
                    INSET_EDGE, INSET_TOP, INSET_EDGE, INSET_EDGE);
            slotItem = adaptable(folder, "slot_item", SLOT_SIZE, SLOT_SIZE,
                    INSET_EDGE, INSET_EDGE, INSET_EDGE, INSET_EDGE);
            slotFluid = adaptable(folder, "slot_fluid", SLOT_SIZE, SLOT_SIZE,
                    INSET_EDGE, INSET_EDGE, INSET_EDGE, INSET_EDGE);
            scroller = adaptable(folder, "scroller", SCROLLBAR_WIDTH, SCROLLER_HEIGHT,
                    PANEL_EDGE, PANEL_EDGE, PANEL_EDGE, INSET_TOP);
            scrollerDisabled = image(folder, "scroller_disabled", SCROLLBAR_WIDTH, SCROLLER_HEIGHT);
            bigScroller = image(folder, "big_scroller", BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
            bigScrollerDisabled = image(folder, "big_scroller_disabled", BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
            // Takes the top 12 rows of a 128x128 image and nine-slices them with the inset
            // borders.
            textField = UITexture.builder().location(texture(folder, "text_field"))
                    .imageSize(FIELD_WIDTH, FIELD_WIDTH)
                    .subAreaXYWH(0, 0, FIELD_WIDTH, TEXT_FIELD_HEIGHT)
                    .adaptable(INSET_EDGE, INSET_TOP, INSET_EDGE, INSET_EDGE)
                    .name(textFieldName(folder)).build();
            // Icon button frames sit at (176, 128) and (212, 128) in the states sheet.
            iconButton = frame(folder, "icon_button", 176, FIELD_WIDTH);
            iconButtonHover = frame(folder, "icon_button_hover", 212, FIELD_WIDTH);
            // The tab sits at (160, 192) as a 20x20 area and its hover version at (160, 224) as
            // 22x22, one extra pixel on each side.
            tabButton = sprite(folder, "states", PANEL_SIZE, 160, 192,
                    TAB_BUTTON_SIZE, TAB_BUTTON_SIZE);
            tabButtonHover = sprite(folder, "states", PANEL_SIZE, 160, 224,
                    TAB_HOVER_SIZE, TAB_HOVER_SIZE);
            // Switch sprites are 22x12 on the 64x64 checkbox sheet. Off is the row at y 28 and on
            // the row at y 40. Each hover version sits 22 px to the right.
            switchOff = checkbox(folder, "switch_off", 0, 28);
            switchOffHover = checkbox(folder, "switch_off_hover", SWITCH_WIDTH, 28);
            switchOn = checkbox(folder, "switch_on", 0, 28 + SWITCH_HEIGHT);
            switchOnHover = checkbox(folder, "switch_on_hover", SWITCH_WIDTH, 28 + SWITCH_HEIGHT);
            // Radio sprites are 14x14 on the same sheet: x 28 normal or 42 hovered, y 0 off or 14
            // on.
            radioOff = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X, 0, RADIO_SIZE, RADIO_SIZE);
            radioOffHover = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X + RADIO_SIZE, 0,
                    RADIO_SIZE, RADIO_SIZE);
            radioOn = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X, RADIO_SIZE,
                    RADIO_SIZE, RADIO_SIZE);
            radioOnHover = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X + RADIO_SIZE, RADIO_SIZE,
                    RADIO_SIZE, RADIO_SIZE);
            // Both rows come from the single list_row image; the name argument only labels the
            // texture.
            listRow = rowSprite(folder, "list_row", 0);
            listRowSelected = rowSprite(folder, "list_row_selected", LIST_ROW_HEIGHT);
            // 2 px top and 4 px bottom margins stay fixed while the rest stretches.
            buttonBar = adaptable(folder, "button_bar", BUTTON_BAR_WIDTH, BUTTON_BAR_HEIGHT,
                    0, BUTTON_BAR_MARGIN, 0, PANEL_BOTTOM_EDGE);
            // The progress image is 12x18, with the empty bar in the left half and the full bar in
            // the right.
            progressEmpty = progressSprite(folder, "progress_empty", 0);
            progressFull = progressSprite(folder, "progress_full", PROGRESS_WIDTH);
            // The 16x16 cell at (0, 128) of the states sheet.
            invalid = sprite(folder, "states", PANEL_SIZE, 0, INVALID_Y, LEGACY_CELLS, LEGACY_CELLS);
        }

        /**
         * Chooses among the four switch sprites, the same way radioSprite chooses radio sprites.
         */
        public UITexture switchSprite(boolean activated, boolean hovered) {
            if (activated) return hovered ? switchOnHover : switchOn;
            return hovered ? switchOffHover : switchOff;
        }

        public UITexture radioSprite(boolean selected, boolean hovered) {
            if (selected) return hovered ? radioOnHover : radioOn;
            return hovered ? radioOffHover : radioOff;
        }

        /**
         * A 67x22 slice at the given y of a 67x44 image. Its nine-slice borders are 1 px except
         * for a 2 px bottom.
         */
        private static UITexture rowSprite(String folder, String name, int y) {
            return UITexture.builder().location(texture(folder, "list_row"))
                    .imageSize(LIST_ROW_WIDTH, LIST_ROW_HEIGHT * 2).subAreaXYWH(0, y, LIST_ROW_WIDTH, LIST_ROW_HEIGHT)
                    .adaptable(1, 1, 1, 2).name(spriteName(folder, name)).build();
        }

        /**
         * Cuts one half of the 12x18 progress image, at x 0 for empty or 6 for full.
         */
        private static UITexture progressSprite(String folder, String name, int x) {
            return UITexture.builder().location(texture(folder, "progress"))
                    .imageSize(PROGRESS_WIDTH * 2, PROGRESS_HEIGHT)
                    .subAreaXYWH(x, 0, PROGRESS_WIDTH, PROGRESS_HEIGHT).name(spriteName(folder, name)).build();
        }

        /**
         * & binds tighter than |, so the panel's RGB is masked first and then given alpha 0xe6.
         * For example, the dark panel 0xff42434b becomes 0xe642434b.
         */
        public WheelStyle.Builder wheel(WheelStyle.Builder style) {
            return style.discColor(WHEEL_DISC_ALPHA | colors.panel() & 0xffffff)
                    .lineColor(colors.line())
                    .textColor(colors.text())
                    .textShadow(false)
                    .highlightColor(highlight);
        }

        /**
         * Cuts a 22x12 switch-sized area from the 64x64 checkbox sheet.
         */
        private static UITexture checkbox(String folder, String name, int x, int y) {
            return UITexture.builder().location(texture(folder, "checkbox"))
                    .imageSize(SWITCH_SHEET, SWITCH_SHEET).subAreaXYWH(x, y, SWITCH_WIDTH, SWITCH_HEIGHT)
                    .nonOpaque().name(spriteName(folder, name)).build();
        }

        /**
         * The ThemePalette arguments are positional. The derived entries keep an RGB and swap its
         * alpha: the highlight at 0x80, and the text at 0x40 and 0x99. For example, LIGHT text
         * 0xff413f54 becomes 0x40413f54 and 0x99413f54.
         */
        private static ThemePalette palette(Colors colors, int highlight, int highlightShadow, int highlightText) {
            return new ThemePalette(
                    highlight, highlightShadow, 0x40ffffff,
                    colors.text(), colors.muted(), colors.panel(), colors.panel(),
                    colors.well(), colors.edge(), colors.well(),
                    highlight, 0x80000000 | highlight & 0xffffff, colors.well(), colors.edge(),
                    0x80ffffff,
                    colors.line(), colors.muted(), colors.edge(), colors.raised(),
                    colors.text(), colors.muted(), colors.secondary(), colors.hoverText(),
                    highlightText, 0x40000000 | colors.text() & 0xffffff, 0x99000000 | colors.text() & 0xffffff,
                    colors.error());
        }

        /**
         * Inherits everything else from the main theme through parent(id). Buttons and toggles are
         * flat and transparent until hovered or selected, when they show the selected list row in
         * the hover text colour.
         */
        private ThemeBuilder<?> menu() {
            return new ThemeBuilder(menuId)
                    .parent(id)
                    .background(IThemeApi.PANEL, panel)
                    .background(IThemeApi.BUTTON, FLAT_OPTION)
                    .hoverBackground(IThemeApi.BUTTON, listRowSelected)
                    .textColor(IThemeApi.BUTTON, colors.text())
                    .textHoverColor(IThemeApi.BUTTON, colors.hoverText())
                    .widgetTheme(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder<>()
                            .background(FLAT_OPTION).textColor(colors.text())
                            .selectedBackground(listRowSelected)
                            .selectedTextColor(colors.hoverText()))
                    .widgetThemeHover(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder<>()
                            .background(listRowSelected).textColor(colors.hoverText())
                            .selectedBackground(listRowSelected)
                            .selectedTextColor(colors.hoverText()));
        }

        /**
         * Starts from the palette-driven builder with STYLE and the skin, then overrides buttons,
         * toggles, close buttons, fields, scrollbars, switches and the purpose keys. PRIMARY
         * buttons always use the hover art, DANGER text uses the bad colour, and ICON buttons use
         * the framed sprites.
         */
        private ThemeBuilder<?> theme() {
            IDrawable button = new AE2ButtonDrawable(AE2ButtonDrawable.State.NORMAL, folder);
            IDrawable buttonHover = new AE2ButtonDrawable(AE2ButtonDrawable.State.HOVER, folder);
            int buttonText = colors.buttonText(), hoverText = colors.hoverText();
            var builder = PaletteThemes.build(id, "DEFAULT", palette, STYLE, skin)
                    .defaultTextShadow(false)
                    .background(IThemeApi.BUTTON, button)
                    .hoverBackground(IThemeApi.BUTTON, buttonHover)
                    .textColor(IThemeApi.BUTTON, buttonText)
                    .textHoverColor(IThemeApi.BUTTON, hoverText)
                    .textShadow(IThemeApi.BUTTON, false)
                    .textHoverShadow(IThemeApi.BUTTON, false)
                    .widgetTheme(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder<>()
                            .background(button).textColor(buttonText)
                            .selectedBackground(buttonHover).selectedTextColor(hoverText))
                    .widgetThemeHover(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder<>()
                            .background(buttonHover).textColor(hoverText)
                            .selectedBackground(buttonHover).selectedTextColor(hoverText))
                    .background(IThemeApi.CLOSE_BUTTON, button)
                    .hoverBackground(IThemeApi.CLOSE_BUTTON, buttonHover)
                    .textColor(IThemeApi.CLOSE_BUTTON, buttonText)
                    .textHoverColor(IThemeApi.CLOSE_BUTTON, hoverText)
                    .textShadow(IThemeApi.CLOSE_BUTTON, false)
                    .textHoverShadow(IThemeApi.CLOSE_BUTTON, false)
                    .background(IThemeApi.FLUID_SLOT, slotFluid)
                    .background(IThemeApi.TEXT_FIELD, textField)
                    .textColor(IThemeApi.TEXT_FIELD, colors.fieldText())
                    .textFieldHintColor(colors.placeholder())
                    .textFieldMarkedColor(FIELD_SELECTION)
                    .background(IThemeApi.SCROLLBAR, scroller)
                    .widgetTheme(SlideSwitch.Theme.KEY, new SlideSwitch.Theme.Builder()
                    .text(colors.text(), colors.muted(), colors.text())
                    .sprites(switchOff, switchOffHover, switchOn, switchOnHover))
                    .hoverBackground(SlideSwitch.Theme.KEY, IDrawable.EMPTY)
                    .widgetTheme(LayoutTheme.KEY, new LayoutTheme.Builder().values(STYLE.layout())
                            .switches(SWITCH_WIDTH, SWITCH_HEIGHT, 4))
                    .background(ButtonPurpose.PRIMARY.key, buttonHover)
                    .hoverBackground(ButtonPurpose.PRIMARY.key, buttonHover)
                    .textColor(ButtonPurpose.PRIMARY.key, hoverText)
                    .textHoverColor(ButtonPurpose.PRIMARY.key, hoverText)
                    .textShadow(ButtonPurpose.PRIMARY.key, false)
                    .textHoverShadow(ButtonPurpose.PRIMARY.key, false)
                    .background(ButtonPurpose.DANGER.key, button)
                    .hoverBackground(ButtonPurpose.DANGER.key, buttonHover)
                    .textColor(ButtonPurpose.DANGER.key, colors.bad())
                    .textHoverColor(ButtonPurpose.DANGER.key, colors.bad())
                    .background(ButtonPurpose.ICON.key, iconButton)
                    .hoverBackground(ButtonPurpose.ICON.key, iconButtonHover);
            // Writes selectedTextShadow=false straight into the toggle button's JSON; the
            // SelectableTheme builders above set no shadow for the selected state.
            builder.mergeAdd(IThemeApi.TOGGLE_BUTTON.getFullName(),
                    new JsonBuilder().add("selectedTextShadow", false));
            // Runs after every override is in place.
            PaletteThemes.decorate(builder, palette);
            return builder;
        }

        /**
         * Produces the same form as assetName, for example valtavel_ae2_light_text_field.
         */
        private static String textFieldName(String folder) { return "valtavel_" + folder + "_text_field"; }
        private static String spriteName(String folder, String name) { return "valtavel_" + folder + "_" + name; }
    }

    /**
     * The first number is a column and the second a row on a 16 px grid in each variant's icons
     * sheet. The vanilla texture is used when no variant is active.
     */
    public enum Icon {
        COPY(12, 0, GuiTextures.COPY),
        MORE(1, 0, GuiTextures.MORE),
        REFRESH(15, 0, GuiTextures.REFRESH),
        VISIBLE(1, 2, GuiTextures.VISIBLE),
        PLAY(3, 2, GuiTextures.PLAY),
        PAUSE(4, 2, GuiTextures.PAUSE),
        MOVE_TO(14, 2, GuiTextures.MOVE_TO),
        SEARCH(10, 3, GuiTextures.SEARCH),
        CHECKMARK(11, 3, GuiTextures.CHECKMARK),
        GEAR(0, 0, GuiTextures.GEAR),
        ADD(4, 0, GuiTextures.ADD),
        REMOVE(6, 0, GuiTextures.REMOVE),
        CLOSE(7, 1, GuiTextures.CLOSE),
        EDIT(5, 1, GuiTextures.EDIT),
        FILTER(8, 0, GuiTextures.FILTER);

        public final int x;
        public final int y;
        public final UITexture vanilla;
        /**
         * One slot per variant, indexed by ordinal. A slot is filled on its first request and
         * reused afterwards.
         */
        private final UITexture[] skins = new UITexture[Variant.values().length];

        Icon(int index, int row, UITexture vanilla) {
            x = index * ICON_SIZE;
            y = row * ICON_SIZE;
            this.vanilla = vanilla;
        }

        /**
         * For example, SEARCH (10, 3) gives the 16x16 area at (160, 48) of the variant's 256x256
         * icons sheet.
         */
        public UITexture texture(@Nullable Variant variant) {
            if (variant == null) return vanilla;
            var texture = skins[variant.ordinal()];
            if (texture == null) {
                skins[variant.ordinal()] = texture =
                        sprite(variant.folder, "icons", SHEET, x, y, ICON_SIZE, ICON_SIZE);
            }
            return texture;
        }
    }

    /**
     * Runs register() again at the Pre stage of each theme reload, so the variant themes are
     * replaced with freshly built ones.
     */
    public static class Reloader {
        @SubscribeEvent
        public void onThemeReload(ReloadThemeEvent.Pre event) {
            register();
        }
    }
}
