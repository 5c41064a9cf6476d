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
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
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
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * AE2-style themes for MUI 3: light, dark and dark purple variants, each with a matching
 * menu theme, plus drawing helpers for the AE2 sprites.
 */
@SideOnly(Side.CLIENT)
public class AE2Theme {

    public static final String LIGHT_ID = "valtavel:ae2_light";
    public static final String LIGHT_MENU_ID = "valtavel:ae2_light_menu";
    public static final String DARK_ID = "valtavel:ae2_dark";
    public static final String DARK_MENU_ID = "valtavel:ae2_dark_menu";
    public static final String DARK_PURPLE_ID = "valtavel:ae2_dark_purple";
    public static final String DARK_PURPLE_MENU_ID = "valtavel:ae2_dark_purple_menu";
    public static final String CONTEXT_MENU_ID = "modularui.context_menu";

    public static final int HIGHLIGHT = 0xFF9CD3FF;
    public static final int HIGHLIGHT_TOP = 0xFFDAFFFF;
    public static final int HIGHLIGHT_SHADOW = 0xFF708CBA;
    public static final int FIELD_SELECTION = 0xFF0000FF;
    public static final int PURPLE_HIGHLIGHT = 0xFF644595;
    public static final int PURPLE_HIGHLIGHT_TOP = 0xFFE2A3E3;
    public static final int PURPLE_HIGHLIGHT_SHADOW = 0xFF212040;

    public static final int BUTTON_HEIGHT = 20;
    public static final int TEXT_FIELD_HEIGHT = 12;
    public static final int ICON_SIZE = 16;
    public static final int ICON_BUTTON_WIDTH = 18;
    public static final int ICON_BUTTON_HEIGHT = 20;
    public static final int TAB_BUTTON_SIZE = 20;
    public static final int SWITCH_WIDTH = 22;
    public static final int SWITCH_HEIGHT = 12;
    /**
     * The label starts 4 px after the 22 px switch sprite.
     */
    public static final int SWITCH_LABEL_X = SWITCH_WIDTH + 4;
    public static final int SWITCH_LABEL_Y = 2;
    public static final int SCROLLBAR_WIDTH = 7;
    public static final int INSET_TOP = 3;
    public static final int INSET_EDGE = 1;
    public static final int BIG_SCROLLER_WIDTH = 12;
    public static final int SCROLLER_HEIGHT = 15;
    public static final int RADIO_SIZE = 14;
    /**
     * The label starts 2 px after the 14 px dot.
     */
    public static final int RADIO_LABEL_X = RADIO_SIZE + 2;
    public static final int RADIO_LABEL_Y = 3;
    public static final int LIST_ROW_HEIGHT = 22;
    public static final int PROGRESS_WIDTH = 6;
    public static final int PROGRESS_HEIGHT = 18;
    public static final int BUTTON_BAR_MARGIN = 2;
    public static final int BUTTON_BAR_SPACING = 6;
    public static final int UPGRADE_PADDING = 5;
    public static final int UPGRADE_ROWS = 8;
    public static final int VALIDATION_ICON_SIZE = 8;
    public static final int PANEL_EDGE = 2;
    public static final int PANEL_BOTTOM_EDGE = 4;

    private static final String ROOT = "textures/gui/skin/";

    private static final ResourceLocation AE2_LEGACY_STATES = new ResourceLocation("appliedenergistics2", "textures/guis/states.png");
    private static final ResourceLocation AE2_LEGACY_TERMINAL = new ResourceLocation("appliedenergistics2", "textures/guis/terminal.png");
    private static final ResourceLocation CREATIVE_TABS =
        new ResourceLocation("textures/gui/container/creative_inventory/tabs.png");

    private static final int PANEL_SIZE = 256;
    private static final int INSET_WIDTH = 8;
    private static final int INSET_HEIGHT = 9;
    private static final int SLOT_SIZE = 18;
    private static final int FIELD_WIDTH = 128;
    private static final int SHEET = 256;
    private static final int SWITCH_SHEET = 64;
    /**
     * The hover tab tile is 2 px larger than the 20 px tile.
     */
    private static final int TAB_HOVER_SIZE = TAB_BUTTON_SIZE + 2;
    private static final int LABEL_PADDING = 2;
    private static final int LABEL_HEIGHT = 8;
    private static final int TRACK_WIDTH = 8;
    private static final int TRACK_HEIGHT = 6;
    private static final int FILL_SIZE = 4;
    private static final int TAG_WIDTH = 6;
    private static final int TAG_HEIGHT = 9;
    private static final int DIVIDER_WIDTH = 4;
    private static final int DIVIDER_HEIGHT = 2;
    private static final int LEGACY_CELLS = 16;
    private static final int DISABLED_TEXT = 0xFFA0A0A0;
    private static final int VANILLA_TEXT = 0xFF404040;
    /**
     * The alpha byte 0xE6, 230 of 255, shifted into the top of an ARGB colour.
     */
    private static final int WHEEL_DISC_ALPHA = 0xE6 << 24;
    private static final int GROOVE_X = INSET_TOP;
    private static final int GROOVE_WIDTH = 6;
    private static final int SMALL_GROOVE_X = INSET_EDGE;
    private static final int SMALL_GROOVE_WIDTH = 5;
    private static final int LIST_ROW_WIDTH = 67;
    private static final int BUTTON_BAR_WIDTH = 21;
    private static final int BUTTON_BAR_HEIGHT = 26;
    private static final int RADIO_X = 28;
    /**
     * Half of the 256 px sheet, 128.
     */
    private static final int INVALID_Y = SHEET / 2;
    private static final int UPGRADE_SHADOW = 2;
    private static final int VANILLA_SCROLLER_U = 232;
    private static final int VANILLA_SCROLLER_DISABLED_U = 244;
    private static final int VANILLA_TRACK = 0xFF8B8B8B;
    private static final int VANILLA_TRACK_SHADOW = 0xFF373737;
    private static final int VANILLA_TRACK_LIGHT = 0xFFFFFFFF;
    /**
     * Built once, at class load, from the vanilla creative tabs sheet.
     */
    private static final UITexture VANILLA_SCROLLER = vanillaScroller(VANILLA_SCROLLER_U);
    private static final UITexture VANILLA_SCROLLER_DISABLED = vanillaScroller(VANILLA_SCROLLER_DISABLED_U);
    /**
     * A fully transparent rectangle, so menu options show only the panel until they are hovered or
     * selected.
     */
    private static final IDrawable FLAT_OPTION = new Rectangle().color(0x00000000);

    private static final float INACTIVE_ALPHA = 0.5f;

    /**
     * The first five values come from ThemeStyle.DEFAULT; the rest are fixed for AE2.
     */
    public static final ThemeStyle STYLE = new ThemeStyle(
        ThemeStyle.DEFAULT.cornerLength(), ThemeStyle.DEFAULT.cornerThickness(),
        ThemeStyle.DEFAULT.cardAccentTop(), ThemeStyle.DEFAULT.cardAccentWidth(),
        ThemeStyle.DEFAULT.cardAccentHeight(),
        2, 4, 8, INSET_WIDTH, BUTTON_HEIGHT, ICON_BUTTON_WIDTH, 1f);

    /**
     * Registers each variant's main theme and, after it, the menu theme whose parent it is.
     */
    public static void register() {
        for (Variant variant : Variant.values()) {
            replace(variant.id, variant.theme());
            replace(variant.menuId, variant.menu());
        }
    }

    private static void replace(String id, ThemeBuilder<?> theme) {
        // Drops any builders already registered in Java for this id, so a reload replaces the
        // theme instead of adding a second definition next to the first.
        IThemeApi.get().getJavaDefaultThemes(id).clear();
        IThemeApi.get().registerTheme(theme);
    }

    /**
     * texture("ae2_dark", "panel") gives valtavel:textures/gui/skin/ae2_dark/panel.png.
     */
    public static ResourceLocation texture(String folder, String name) {
        return new ResourceLocation("valtavel", ROOT + folder + "/" + name + ".png");
    }

    /**
     * Matches either the main id or the menu id, so menus resolve to the same variant. A null id
     * matches none.
     */
    public static @Nullable Variant variant(@Nullable String themeId) {
        for (Variant variant : Variant.values()) {
            if (variant.id.equals(themeId) || variant.menuId.equals(themeId))
                return variant;
        }
        return null;
    }

    public static boolean isAE2(@Nullable String themeId) {
        return variant(themeId) != null;
    }

    /// The AE2 variant of a context's active theme, or null.
    public static @Nullable Variant active(GuiContext context) {
        ITheme theme = screenTheme(context);
        return theme == null ? null : variant(theme.getId());
    }

    /// Points a screen's modal contents at the AE2 menu theme when one is selected.
    public static void useMenuTheme(@Nullable String screenTheme, String owner, String screen, String... menus) {
        Variant variant = variant(screenTheme);
        // Screens not under an AE2 theme still get MUI's context menu theme. Each menu is keyed as
        // owner:screen:menu.
        String menuTheme = variant == null ? CONTEXT_MENU_ID : variant.menuId;
        for (String menu : menus) {
            IThemeApi.get().registerThemeForScreen(owner + ":" + screen + ":" + menu, menuTheme);
        }
    }

    /**
     * Without a variant, AE2's own atlas from the appliedenergistics2 namespace is used.
     */
    public static ResourceLocation legacyStates(@Nullable Variant variant) {
        return variant == null ? AE2_LEGACY_STATES : variant.legacyStates;
    }

    public static ResourceLocation legacyTerminal(@Nullable Variant variant) {
        return variant == null ? AE2_LEGACY_TERMINAL : variant.legacyTerminal;
    }

    public static int scrollbarWidth(@Nullable Variant variant) {
        // Unthemed width is the 12 px handle plus a one-pixel rim on each side: 244 - 232 + 2 =
        // 14. Themed scrollbars are exactly the 12 px handle.
        return variant == null ? VANILLA_SCROLLER_DISABLED_U - VANILLA_SCROLLER_U + 2 : BIG_SCROLLER_WIDTH;
    }

    /// The track-and-handle scrollbar, AE2's for themes that have one and the creative tabs'
    /// vanilla widget otherwise.
    public static void drawScrollbar(
        @Nullable Variant variant, int x, int y, int height, int handleY, boolean enabled) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        // The handle starts one pixel below the track top, inside the rim. handleY is measured
        // from there.
        int handleTop = y + INSET_EDGE + handleY;
        if (variant == null) {
            // Flat grey track with a one-pixel bevel.
            int width = scrollbarWidth(null);
            GuiDraw.drawRect(x, y, width, height, VANILLA_TRACK);
            // Shadow goes on the top and left edges, light on the right and bottom. Each edge
            // stops one pixel short, so the top-right and bottom-left corners keep the track grey.
            GuiDraw.drawRect(x, y, width - 1, 1, VANILLA_TRACK_SHADOW);
            GuiDraw.drawRect(x, y, 1, height - 1, VANILLA_TRACK_SHADOW);
            GuiDraw.drawRect(x + width - 1, y + 1, 1, height - 1, VANILLA_TRACK_LIGHT);
            GuiDraw.drawRect(x + 1, y + height - 1, width - 1, 1, VANILLA_TRACK_LIGHT);
            // Resets the tint after the filled rectangles so the handle draws in its own colours.
            // The handle sits one pixel in, inside the rim.
            GlStateManager.color(1f, 1f, 1f, 1f);
            (enabled ? VANILLA_SCROLLER : VANILLA_SCROLLER_DISABLED)
                .draw(x + INSET_EDGE, handleTop, BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
            return;
        }
        // The 6 px groove starts 3 px in, centred under the 12 px handle: 3 + 6 + 3 = 12. The
        // handle itself has no x offset.
        variant.inset.draw(x + GROOVE_X, y, GROOVE_WIDTH, height);
        (enabled ? variant.bigScroller : variant.bigScrollerDisabled)
            .draw(x, handleTop, BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
    }

    /// The narrow scrollbar with a 7 px handle.
    public static void drawSmallScrollbar(Variant variant, int x, int y, int height, int handleY, boolean enabled) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        // The 5 px groove starts 1 px in, centred under the 7 px handle: 1 + 5 + 1 = 7. Unlike
        // drawScrollbar, this dereferences variant, so it must not be null.
        variant.inset.draw(x + SMALL_GROOVE_X, y, SMALL_GROOVE_WIDTH, height);
        (enabled ? variant.scroller : variant.scrollerDisabled)
            .draw(x, y + INSET_EDGE + handleY, SCROLLBAR_WIDTH, SCROLLER_HEIGHT);
    }

    /// The background behind a column of buttons.
    public static void drawButtonBar(Variant variant, int x, int y, int width, int height) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        variant.buttonBar.draw(x, y, width, height);
    }

    /// Outer width of the upgrade panel holding {@code slots} cells in columns of eight.
    public static int upgradePanelWidth(int slots) {
        // Columns are slots / 8 rounded up, with at least one. 9 slots give 2 columns: 2 * 5 + 2 *
        // 18 = 46 px. 0 slots still give one column, 28 px.
        return 2 * UPGRADE_PADDING + Math.max(1, (slots + UPGRADE_ROWS - 1) / UPGRADE_ROWS) * SLOT_SIZE;
    }

    public static int upgradePanelHeight(int slots) {
        // Rows are capped at eight and never fewer than one, plus a 2 px bottom shadow. 3 slots
        // give 10 + 2 + 54 = 66 px; 9 or more give 10 + 2 + 144 = 156 px.
        return 2 * UPGRADE_PADDING + UPGRADE_SHADOW + Math.max(1, Math.min(slots, UPGRADE_ROWS)) * SLOT_SIZE;
    }

    /// The panel holding {@code slots} upgrade cells, filled column by column.
    public static void drawUpgradePanel(Variant variant, int x, int y, int slots) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        variant.panel.draw(x, y, upgradePanelWidth(slots), upgradePanelHeight(slots));
        for (int i = 0; i < slots; i++) {
            // Column-major: slot i goes to column i / 8 and row i % 8, so slot 8 starts the second
            // column at the top.
            variant.slotItem.draw(x + UPGRADE_PADDING + (i / UPGRADE_ROWS) * SLOT_SIZE,
                y + UPGRADE_PADDING + (i % UPGRADE_ROWS) * SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
        }
    }

    /// Pixel size of a recessed well holding {@code cells} slots of one size: the slots, their
    /// seams and the one-pixel rim.
    public static int tableSize(int cells, int cellSize) {
        // Counts the cells, a one-pixel seam between each pair, and the rim on both sides. 9 cells
        // of 18 px give 162 + 8 + 2 = 172.
        return cells * cellSize + (cells - 1) + INSET_EDGE * 2;
    }

    /// A recessed well drawn with its seams. Row and column sizes may differ.
    public static void drawTable(
        Variant variant, int x, int y, int columns, int rows, int cellWidth, int cellHeight) {
        int width = tableSize(columns, cellWidth);
        int height = tableSize(rows, cellHeight);
        GlStateManager.color(1f, 1f, 1f, 1f);
        variant.inset.draw(x, y, width, height);
        for (int column = 1; column < columns; column++) {
            // The seam after column c sits on the pixel following c cells and the c - 1 seams
            // before them. For 18 px cells the first seam is at x + 19, just after the first
            // cell's x + 1 to x + 18. Only interior seams are drawn, so one column or one row
            // draws none.
            GuiDraw.drawRect(
                x + INSET_EDGE + column * (cellWidth + 1) - 1,
                y + INSET_EDGE, 1, height - INSET_EDGE * 2,
                variant.colors.line);
        }
        for (int row = 1; row < rows; row++) {
            GuiDraw.drawRect(
                x + INSET_EDGE, y + INSET_EDGE + row * (cellHeight + 1) - 1,
                width - INSET_EDGE * 2, 1,
                variant.colors.line);
        }
        // Resets the colour after the seam rectangles, as elsewhere in this class, so the next
        // textured draw starts untinted.
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    /// The painted body of a list row; when unthemed, the screen theme's button background.
    public static IDrawable listRow(BooleanSupplier selected) {
        return (context, x, y, width, height, theme) -> {
            boolean lit = selected.getAsBoolean();
            Variant variant = active(context);
            if (variant == null) {
                // Unthemed rows show selection with the button's hover look.
                themeButton(context, lit ? AE2ButtonDrawable.State.HOVER : AE2ButtonDrawable.State.NORMAL, x, y, width, height);
                return;
            }
            GlStateManager.color(1f, 1f, 1f, 1f);
            (lit ? variant.listRowSelected : variant.listRow).draw(x, y, width, height);
        };
    }

    /// A radio dot beside its label when themed, or MUI's check-box picture otherwise.
    /// Unavailable rows render at reduced alpha.
    public static IDrawable radio(
        Widget<?> widget, BooleanSupplier selected, Supplier<String> label, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean usable = available.getAsBoolean();
            // Hover counts only when the row is usable, so an unavailable row never shows a hover
            // sprite.
            boolean lit = usable && widget.isHovering();
            boolean checked = selected.getAsBoolean();
            FontRenderer font = Minecraft.func_71410_x().field_71466_p;
            // The label is trimmed to the width left after the dot and its gap. The max keeps the
            // limit at zero for rows narrower than 16 px.
            String fitted = font.func_78269_a(label.get(), Math.max(0, width - RADIO_LABEL_X));
            Variant variant = active(context);
            // The reduced alpha applies only to the dot or check box and is reset before the
            // label. Themed labels are dimmed through the muted colour instead; unthemed labels
            // are not dimmed.
            GlStateManager.color(1f, 1f, 1f, usable ? 1f : INACTIVE_ALPHA);
            if (variant == null) {
                (checked ? GuiTextures.CHECK_BOX_FULL : GuiTextures.CHECK_BOX_EMPTY).draw(x, y, RADIO_SIZE, RADIO_SIZE);
                GlStateManager.color(1f, 1f, 1f, 1f);
                ITheme screen = screenTheme(context);
                // Unthemed labels take the screen theme's fallback text colour and shadow. Without
                // a screen theme they use 0xFF404040 with no shadow.
                WidgetTheme look = screen == null ? null : screen.getFallback().getTheme();
                text(fitted, x + RADIO_LABEL_X, y + RADIO_LABEL_Y,
                    look == null ? VANILLA_TEXT : look.getTextColor(), look != null && look.getTextShadow());
                return;
            }
            variant.radioSprite(checked, lit).draw(x, y, RADIO_SIZE, RADIO_SIZE);
            GlStateManager.color(1f, 1f, 1f, 1f);
            text(fitted, x + RADIO_LABEL_X, y + RADIO_LABEL_Y,
                usable ? variant.colors.text : variant.colors.muted, false);
        };
    }

    /// The widest a radio row can be: its dot, its padding and `label`.
    public static int radioWidth(String label) {
        // 16 px covers the 14 px dot and its 2 px gap, plus the label's untrimmed width.
        return RADIO_LABEL_X + Minecraft.func_71410_x().field_71466_p.func_78256_a(label);
    }

    /// One cell of the legacy {@code states.png} atlas, sixteen square cells to a row. AE2
    /// themes use their own copy of the atlas.
    public static void drawLegacyState(@Nullable Variant variant, int index, float x, float y, float size) {
        // Cells run sixteen to a row, left to right. Index 17 is column 1, row 1, giving u = v =
        // 16 / 256 = 0.0625 and a span of 0.0625. Indices 0 to 255 cover the sheet.
        float u = (index % LEGACY_CELLS) * ICON_SIZE / (float) SHEET;
        float v = (index / LEGACY_CELLS) * ICON_SIZE / (float) SHEET;
        float span = ICON_SIZE / (float) SHEET;
        GuiDraw.drawTexture(legacyStates(variant), x, y, x + size, y + size, u, v, u + span, v + span, true);
    }

    /// Gives every slider in the subtree the theme's own handle art, so draggable controls carry
    /// the skin like their buttons do.
    public static void sliderHandles(IWidget root, @Nullable String themeId) {
        Variant variant = variant(themeId);
        // Non-AE2 themes leave every slider's texture untouched. All sliders found share one
        // drawable instance.
        if (variant != null) sliderHandles(root, new AE2ButtonDrawable(AE2ButtonDrawable.State.NORMAL, variant.folder));
    }

    /**
     * Walks the whole subtree depth-first, so sliders nested inside other containers are reached.
     * A slider's own children are visited too.
     */
    private static void sliderHandles(IWidget widget, IDrawable handle) {
        if (widget instanceof SliderWidget) {
            ((SliderWidget) widget).sliderTexture(handle);
        }
        for (IWidget child : widget.getChildren()) {
            sliderHandles(child, handle);
        }
    }

    /// Creates one themed button background.
    public static IDrawable button(Widget<?> widget, BooleanSupplier available, BooleanSupplier selected) {
        return (context, x, y, width, height, theme) -> {
            AE2ButtonDrawable.State state = AE2ButtonDrawable.State.of(widget, available.getAsBoolean(), selected.getAsBoolean());
            Variant variant = active(context);
            if (variant != null) {
                AE2ButtonDrawable.draw(variant.folder, state, x, y, width, height);
            } else {
                themeButton(context, state, x, y, width, height);
            }
        };
    }

    /// Text color, vertical offset and shadow for a button label in the given state.
    public static ButtonText buttonText(GuiContext context, AE2ButtonDrawable.State state, int height) {
        Variant variant = active(context);
        if (variant != null) {
            // AE2 labels never have a shadow. Their vertical offset depends on the button state.
            return new ButtonText(variant.colors.button(state), AE2ButtonDrawable.textY(state, height), false);
        }
        WidgetTheme look = buttonLook(context, state);
        // Disabled text is always 0xFFA0A0A0, whatever the screen theme says. Without a screen
        // theme, labels are white with a shadow.
        int color = state == AE2ButtonDrawable.State.DISABLED
            ? DISABLED_TEXT
            : look == null ? Color.WHITE.main : look.getTextColor();
        // Centres on the 8 px font height: a 20 px button puts the text at y + 6.
        return new ButtonText(color, (height - LABEL_HEIGHT) / 2,
            look == null || look.getTextShadow());
    }

    /// Draws a button label with the same state colors used by the background.
    public static IDrawable label(
        Widget<?> widget, Supplier<String> text, BooleanSupplier available, BooleanSupplier selected) {
        return (context, x, y, width, height, theme) -> {
            AE2ButtonDrawable.State state = AE2ButtonDrawable.State.of(widget, available.getAsBoolean(), selected.getAsBoolean());
            ButtonText style = buttonText(context, state, height);
            FontRenderer font = Minecraft.func_71410_x().field_71466_p;
            // Leaves 2 px of padding on each side, then centres the trimmed text: a 60 px button
            // allows 56 px of text.
            String fitted = font.func_78269_a(text.get(), Math.max(0, width - 2 * LABEL_PADDING));
            text(fitted, x + (width - font.func_78256_a(fitted)) / 2, y + style.y(),
                style.color(), style.shadow());
        };
    }

    /// The 18x20 AE2 icon button around one 16x16 icon. On hover the frame and icon sink by
    /// one pixel.
    public static IDrawable iconButton(Widget<?> widget, Supplier<Icon> icon, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean on = available.getAsBoolean();
            boolean lit = on && widget.isHovering();
            Variant variant = active(context);
            UITexture sprite = icon.get().texture(variant);
            if (variant == null) {
                themeButton(context, lit ? AE2ButtonDrawable.State.HOVER : AE2ButtonDrawable.State.NORMAL,
                    x, y, width, height);
                drawIcon(sprite, x + (width - ICON_SIZE) / 2, y + (height - ICON_SIZE) / 2, on);
                return;
            }
            // On hover the frame and the icon both move down one pixel. The frame keeps its size,
            // so it overhangs the bottom edge by one pixel.
            int sink = lit ? INSET_EDGE : 0;
            GlStateManager.color(1f, 1f, 1f, 1f);
            (lit ? variant.iconButtonHover : variant.iconButton).draw(x, y + sink, width, height);
            drawIcon(sprite, x + (width - ICON_SIZE) / 2,
                y + Math.max(0, (height - ICON_SIZE) / 2 - INSET_EDGE) + sink, on);
        };
    }

    /// A tab with an icon: the screen theme's button when unthemed, the variant's tab tile
    /// otherwise. The hover tile is two pixels larger.
    public static IDrawable tabButton(Widget<?> widget, Supplier<Icon> icon, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean on = available.getAsBoolean();
            boolean lit = on && widget.isHovering();
            Variant variant = active(context);
            UITexture sprite = icon.get().texture(variant);
            if (variant == null) {
                themeButton(context, lit ? AE2ButtonDrawable.State.HOVER : AE2ButtonDrawable.State.NORMAL,
                    x, y, width, height);
                drawIcon(sprite, x + (width - ICON_SIZE) / 2, y + (height - ICON_SIZE) / 2, on);
                return;
            }
            GlStateManager.color(1f, 1f, 1f, 1f);
            if (lit) {
                // Themed tabs ignore the given width and height. The tile is always 20x20; the
                // hover tile is 22x22 from the same corner and overhangs the right and bottom by 2
                // px.
                variant.tabButtonHover.draw(x, y, TAB_HOVER_SIZE, TAB_HOVER_SIZE);
            } else {
                variant.tabButton.draw(x, y, TAB_BUTTON_SIZE, TAB_BUTTON_SIZE);
            }
            // The icon is placed for a 20 px tile, 2 px in and 1 px down, whether or not the hover
            // tile is showing.
            drawIcon(sprite, x + (TAB_BUTTON_SIZE - ICON_SIZE) / 2,
                y + INSET_EDGE, on);
        };
    }

    /// A 22x12 switch sprite beside its label. Unthemed, it keeps MUI's plain check-box toggle.
    public static IDrawable toggleSwitch(
        Widget<?> widget, BooleanSupplier on, Supplier<String> label, BooleanSupplier available) {
        return (context, x, y, width, height, theme) -> {
            boolean usable = available.getAsBoolean();
            boolean lit = usable && widget.isHovering();
            boolean checked = on.getAsBoolean();
            FontRenderer font = Minecraft.func_71410_x().field_71466_p;
            String fitted = font.func_78269_a(label.get(), Math.max(0, width - SWITCH_LABEL_X));
            Variant variant = active(context);
            GlStateManager.color(1f, 1f, 1f, usable ? 1f : INACTIVE_ALPHA);
            if (variant == null) {
                (checked ? GuiTextures.CHECK_BOX_FULL : GuiTextures.CHECK_BOX_EMPTY).draw(x, y, SWITCH_HEIGHT, SWITCH_HEIGHT);
                GlStateManager.color(1f, 1f, 1f, 1f);
                ITheme screen = screenTheme(context);
                WidgetTheme look = screen == null ? null : screen.getFallback().getTheme();
                text(fitted, x + SWITCH_HEIGHT + 4, y + LABEL_PADDING,
                    look == null ? VANILLA_TEXT : look.getTextColor(), look != null && look.getTextShadow());
                return;
            }
            variant.switchSprite(checked, lit).draw(x, y, SWITCH_WIDTH, SWITCH_HEIGHT);
            GlStateManager.color(1f, 1f, 1f, 1f);
            text(fitted, x + SWITCH_LABEL_X, y + SWITCH_LABEL_Y, usable ? variant.colors.text : variant.colors.muted, false);
        };
    }

    /// The widest a switch can be: its 22x12 sprite, padding and `label`.
    public static int switchWidth(String label) {
        // 26 px covers the 22 px sprite and a 4 px gap, plus the label's untrimmed width. The
        // unthemed layout needs 10 px less.
        return SWITCH_LABEL_X + Minecraft.func_71410_x().field_71466_p.func_78256_a(label);
    }

    /// Draws one label with the font render state set up, then resets the GL color.
    public static void text(String text, int x, int y, int color, boolean shadow) {
        // Sets up the font render state before drawing. The reset afterwards leaves the GL colour
        // white for whatever is drawn next.
        Platform.setupDrawFont();
        Minecraft.func_71410_x().field_71466_p.func_85187_a(text, x, y, color, shadow);
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    private static @Nullable ITheme screenTheme(GuiContext context) {
        // Only a ModularGuiContext carries a screen theme. Any other context yields null, which
        // every caller treats as unthemed and uses the vanilla fallbacks.
        return context instanceof ModularGuiContext ? ((ModularGuiContext) context).getTheme() : null;
    }

    private static @Nullable WidgetTheme buttonLook(GuiContext context, AE2ButtonDrawable.State state) {
        ITheme theme = screenTheme(context);
        if (theme == null) return null;
        WidgetThemeEntry<?> entry = theme.getButtonTheme();
        // Only HOVER reads the hover entry. DISABLED reads the normal entry, though themeButton
        // draws the vanilla disabled texture either way.
        return state == AE2ButtonDrawable.State.HOVER ? entry.getHoverTheme() : entry.getTheme();
    }

    private static void themeButton(
        GuiContext context, AE2ButtonDrawable.State state, int x, int y, int width, int height) {
        GlStateManager.color(1f, 1f, 1f, 1f);
        WidgetTheme look = buttonLook(context, state);
        IDrawable background = look == null ? null : look.getBackground();
        // A theme with no hover background of its own falls back to its normal background rather
        // than to the vanilla texture.
        if (state == AE2ButtonDrawable.State.HOVER && (background == null || background == IDrawable.NONE)) {
            look = buttonLook(context, AE2ButtonDrawable.State.NORMAL);
            background = look == null ? null : look.getBackground();
        }
        // Disabled buttons always use the vanilla disabled texture, even under a screen theme. A
        // theme with no button background gets the vanilla texture for the current state.
        if (state == AE2ButtonDrawable.State.DISABLED || background == null) {
            UITexture vanilla = state == AE2ButtonDrawable.State.DISABLED ? GuiTextures.MC_BUTTON_DISABLED :
                state == AE2ButtonDrawable.State.HOVER ? GuiTextures.MC_BUTTON_HOVERED : GuiTextures.MC_BUTTON;
            vanilla.draw(x, y, width, height);
        } else {
            // The look is passed along so the background draws with the entry it came from. After
            // the hover fallback, that is the normal entry.
            background.draw(context, x, y, width, height, look);
        }
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    private static void drawIcon(UITexture icon, int x, int y, boolean active) {
        // Inactive icons draw at half alpha. The colour is reset afterwards so later draws are
        // unaffected.
        GlStateManager.color(1f, 1f, 1f, active ? 1f : INACTIVE_ALPHA);
        icon.draw(x, y, ICON_SIZE, ICON_SIZE);
        GlStateManager.color(1f, 1f, 1f, 1f);
    }

    private static SkinDrawable skin(String folder, String name, int width, int height) {
        return new SkinDrawable().texture(texture(folder, name), width, height);
    }

    /**
     * A nine-slice texture: the left, top, right and bottom borders keep their pixel size and the
     * middle fills the rest.
     */
    private static UITexture adaptable(String folder, String name, int width, int height,
        int left, int top, int right, int bottom) {
        return UITexture.builder()
            .location(texture(folder, name))
            .imageSize(width, height)
            .adaptable(left, top, right, bottom)
            .name("valtavel_" + folder + "_" + name)
            .build();
    }

    /**
     * DARK and DARK_PURPLE share every colour except the hover text. Values follow the Colors
     * component order, text first and error last.
     */
    private static Colors darkColors(int hoverText) {
        return new Colors(
            0xFFAAAAAA, 0xFF7E808E, 0xFF9496A4, 0xFFE0E0E0, hoverText,
            0xFF5E6070, 0xFFE0E0E0, 0xFF6B6E7E, 0xFF14151D,
            0xFF8E8E8E, 0xFF42434B, 0xFF242631, 0xFF0A090E,
            0xFF2D2F3C, 0xFF5FCB79, 0xFFE06A60, 0xFF6CB4F0,
            0xFFE0A54A, 0xFFFF5A3C);
    }

    /**
     * An 18x20 cell of the states sheet, with 2 px borders on three sides and a 1 px border at the
     * bottom.
     */
    private static UITexture frame(String folder, String name, int x, int y) {
        return UITexture.builder()
            .location(texture(folder, "states"))
            .imageSize(SHEET, SHEET)
            .subAreaXYWH(x, y, ICON_BUTTON_WIDTH, ICON_BUTTON_HEIGHT)
            .adaptable(2, 2, 2, 1)
            .name("valtavel_" + folder + "_" + name)
            .build();
    }

    /**
     * Uses the whole file as one sprite, marked as having transparent pixels.
     */
    private static UITexture image(String folder, String name, int width, int height) {
        return UITexture.builder()
            .location(texture(folder, name))
            .imageSize(width, height)
            .nonOpaque()
            .name("valtavel_" + folder + "_" + name)
            .build();
    }

    /**
     * A 12x15 handle from the top row of the vanilla creative tabs sheet, at column u.
     */
    private static UITexture vanillaScroller(int u) {
        return UITexture.builder()
            .location(CREATIVE_TABS)
            .imageSize(SHEET, SHEET)
            .subAreaXYWH(u, 0, BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT)
            .build();
    }

    /**
     * Unlike the other builders here, this one sets no name.
     */
    private static UITexture sprite(
            String folder, String sheet, int size, int x, int y, int width, int height) {
        return UITexture.builder()
            .location(texture(folder, sheet))
            .imageSize(size, size)
            .subAreaXYWH(x, y, width, height)
            .nonOpaque()
            .build();
    }

    /// The icons that replace MUI's generic vector buttons.
    public enum Icon {
        COPY(192, 0, GuiTextures.COPY),
        MORE(16, 0, GuiTextures.MORE),
        REFRESH(240, 0, GuiTextures.REFRESH),
        VISIBLE(16, 32, GuiTextures.VISIBLE),
        PLAY(48, 32, GuiTextures.PLAY),
        PAUSE(64, 32, GuiTextures.PAUSE),
        MOVE_TO(224, 32, GuiTextures.MOVE_TO),
        SEARCH(160, 48, GuiTextures.SEARCH),
        CHECKMARK(176, 48, GuiTextures.CHECKMARK),
        GEAR(0, 0, GuiTextures.GEAR),
        ADD(64, 0, GuiTextures.ADD),
        REMOVE(96, 0, GuiTextures.REMOVE),
        CLOSE(112, 16, GuiTextures.CLOSE),
        EDIT(80, 16, GuiTextures.EDIT),
        FILTER(128, 0, GuiTextures.FILTER);

        public final int x, y;
        public final UITexture vanilla;
        /**
         * One lazily built sprite per variant, indexed by Variant ordinal. The array length is
         * fixed from Variant.values() when the constant is created.
         */
        private final UITexture[] skins = new UITexture[Variant.values().length];

        Icon(int x, int y, UITexture vanilla) {
            this.x = x;
            this.y = y;
            this.vanilla = vanilla;
        }

        public UITexture texture(@Nullable Variant variant) {
            if (variant == null) return vanilla;
            // The first request for a variant cuts the 16x16 cell at (x, y) from its 256x256 icons
            // sheet. Later requests return the cached sprite. A null variant always gets MUI's
            // vector icon.
            UITexture skin = skins[variant.ordinal()];
            if (skin == null) {
                skin = skins[variant.ordinal()] = sprite(variant.folder, "icons", SHEET, x, y, ICON_SIZE, ICON_SIZE);
            }
            return skin;
        }
    }

    public static class Reloader {
        @SubscribeEvent
        public void onThemeReload(ReloadThemeEvent.Pre event) {
            register();
        }
    }

    private static UITexture checkbox(String folder, String name, int x, int y) {
        return UITexture.builder()
            .location(texture(folder, "checkbox"))
            .imageSize(SWITCH_SHEET, SWITCH_SHEET)
            .subAreaXYWH(x, y, SWITCH_WIDTH, SWITCH_HEIGHT)
            .nonOpaque()
            .name("valtavel_" + folder + "_" + name)
            .build();
    }

    /// Text and surface colors of one AE2 skin.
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
        int error
    ) {
        /**
         * A switch expression over the enum with no default. Adding a state to
         * AE2ButtonDrawable.State stops this from compiling until the new state is handled here.
         */
        public int button(AE2ButtonDrawable.State state) {
            return switch (state) {
                case NORMAL -> buttonText;
                case HOVER -> hoverText;
                case DISABLED -> disabledText;
            };
        }
    }

    /// Resolved text state for the painted AE2 button background.
    public record ButtonText(int color, int y, boolean shadow) {}

    /// Each supported AE2 skin.
    public enum Variant {
        LIGHT(LIGHT_ID, LIGHT_MENU_ID, "ae2_light", new Colors(
            0xFF413F54, 0xFF878FA5, 0xFF4A5068, 0xFFF2F2F2, 0xFF517497,
            0xFF413F54, 0xFFF2F2F2, 0xFFDEDFE3, 0xFF696D88, 0xFFF2F2F2,
            0xFFCBCCD4, 0xFF9A9FB4, 0xFF413F54, 0xFFADB0C4, 0xFF1C6B34,
            0xFF8F2B23, 0xFF144673, 0xFF7A4A00, 0xFFCE2401
        ), 0xFF9CD3FF, 0xFFDAFFFF, 0xFF708CBA),
        /**
         * DARK uses the seven-argument constructor, so its highlight text is its outline colour.
         */
        DARK(DARK_ID, DARK_MENU_ID, "ae2_dark", darkColors(0xFF517497),
            0xFF9CD3FF, 0xFFDAFFFF, 0xFF708CBA),
        /**
         * Only DARK_PURPLE passes an explicit highlight text colour, white, instead of its
         * outline.
         */
        DARK_PURPLE(DARK_PURPLE_ID, DARK_PURPLE_MENU_ID, "ae2_dark_purple", darkColors(0xFFFFFFFF),
            PURPLE_HIGHLIGHT, PURPLE_HIGHLIGHT_TOP, PURPLE_HIGHLIGHT_SHADOW, 0xFFFFFFFF);

        public final String id, menuId;
        public final String folder;
        public final Colors colors;
        public final int highlight, highlightTop, highlightShadow, highlightText;
        public final ThemePalette palette;
        public final ThemeSkin skin;
        public final ResourceLocation legacyStates, legacyTerminal;
        public final UITexture panel;
        public final UITexture inset;
        public final UITexture slotItem;
        public final UITexture slotFluid;
        public final UITexture scroller, scrollerDisabled;
        public final UITexture bigScroller, bigScrollerDisabled;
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

        public UITexture switchSprite(boolean on, boolean hovered) {
            // Chooses one of four sprites by checked state first, then by hover.
            return on ? hovered ? switchOnHover : switchOn : hovered ? switchOffHover : switchOff;
        }

        public UITexture radioSprite(boolean on, boolean hovered) {
            return on ? hovered ? radioOnHover : radioOn : hovered ? radioOffHover : radioOff;
        }

        Variant(String id, String menuId,
            String folder, Colors colors, int highlight, int highlightTop, int highlightShadow) {
            // The highlight text defaults to the skin's outline colour.
            this(id, menuId, folder, colors, highlight, highlightTop, highlightShadow, colors.outline);
        }

        Variant(String id, String menuId,
            String folder, Colors colors, int highlight, int highlightTop,
            int highlightShadow, int highlightText) {
            this.id = id;
            this.menuId = menuId;
            this.folder = folder;
            this.colors = colors;
            this.highlight = highlight;
            this.highlightTop = highlightTop;
            this.highlightShadow = highlightShadow;
            this.highlightText = highlightText;
            palette = palette(colors, highlight, highlightShadow, highlightText);
            legacyStates = AE2Theme.texture(folder, "legacy_states");
            legacyTerminal = AE2Theme.texture(folder, "legacy_terminal");
            // The panel, inset and slot borders match the adaptable textures built below, so
            // ThemeSkin and the sprites slice the same files the same way.
            skin = ThemeSkin.NONE
                .with(ThemeSkin.Part.PANEL, skin(folder, "panel", PANEL_SIZE, PANEL_SIZE)
                    .border(PANEL_EDGE, PANEL_EDGE, PANEL_EDGE, PANEL_BOTTOM_EDGE))
                .with(ThemeSkin.Part.CARD, skin(folder, "inset", INSET_WIDTH, INSET_HEIGHT)
                    .border(INSET_EDGE, INSET_TOP, INSET_EDGE, INSET_EDGE))
                .with(ThemeSkin.Part.SLOT, skin(folder, "slot_item", SLOT_SIZE, SLOT_SIZE)
                    .border(INSET_EDGE, INSET_EDGE, INSET_EDGE, INSET_EDGE))
                .with(ThemeSkin.Part.SLIDER_TRACK, skin(folder, "slider_track", TRACK_WIDTH, TRACK_HEIGHT).border(
                    INSET_EDGE, UPGRADE_SHADOW, INSET_EDGE, INSET_EDGE))
                .with(ThemeSkin.Part.SLIDER_FILL, skin(folder, "slider_fill", FILL_SIZE, FILL_SIZE)
                    .border(0, INSET_EDGE, 0, 0))
                .with(ThemeSkin.Part.SLIDER_TAG, skin(folder, "slider_tag", TAG_WIDTH, TAG_HEIGHT)
                    .border(INSET_EDGE, UPGRADE_SHADOW, INSET_EDGE, UPGRADE_SHADOW))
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
                UPGRADE_SHADOW, UPGRADE_SHADOW, UPGRADE_SHADOW, INSET_TOP);
            scrollerDisabled = image(folder, "scroller_disabled", SCROLLBAR_WIDTH, SCROLLER_HEIGHT);
            bigScroller = image(folder, "big_scroller", BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
            bigScrollerDisabled = image(folder, "big_scroller_disabled", BIG_SCROLLER_WIDTH, SCROLLER_HEIGHT);
            // The text field file is 128x128, but only its top 12 rows are used.
            textField = UITexture.builder()
                .location(texture(folder, "text_field"))
                .imageSize(FIELD_WIDTH, FIELD_WIDTH)
                .subAreaXYWH(0, 0, FIELD_WIDTH, TEXT_FIELD_HEIGHT)
                .adaptable(INSET_EDGE, INSET_TOP, INSET_EDGE, INSET_EDGE)
                .name("valtavel_" + folder + "_text_field")
                .build();
            // Both frames share row INVALID_Y of the states sheet, the same row as the invalid
            // icon at column 0.
            iconButton = frame(folder, "icon_button", 176, INVALID_Y);
            iconButtonHover = frame(folder, "icon_button_hover", 212, INVALID_Y);
            // The tab tile is 20x20 at (160, 192); its hover tile is 22x22 at (160, 224).
            tabButton = sprite(folder, "states", SHEET, 160, 192,
                BUTTON_HEIGHT, BUTTON_HEIGHT);
            tabButtonHover = sprite(folder, "states", SHEET, 160, 224,
                TAB_HOVER_SIZE, TAB_HOVER_SIZE);
            // The checkbox sheet holds the switch states in two rows, off at y 28 and on at y 40,
            // with each hover copy one sprite width to the right.
            switchOff = checkbox(folder, "switch_off", 0, 28);
            switchOffHover = checkbox(folder, "switch_off_hover", SWITCH_WIDTH, 28);
            switchOn = checkbox(folder, "switch_on", 0, 40);
            switchOnHover = checkbox(folder, "switch_on_hover", SWITCH_WIDTH, 40);
            // The radio dots form a 2x2 block starting at x 28: hover copies to the right, checked
            // copies one dot below.
            radioOff = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X, 0, RADIO_SIZE, RADIO_SIZE);
            radioOffHover = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X + RADIO_SIZE, 0,
                RADIO_SIZE, RADIO_SIZE);
            radioOn = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X, RADIO_SIZE,
                RADIO_SIZE, RADIO_SIZE);
            radioOnHover = sprite(folder, "checkbox", SWITCH_SHEET, RADIO_X + RADIO_SIZE, RADIO_SIZE,
                RADIO_SIZE, RADIO_SIZE);
            // Both row states come from one 67x44 list_row file, with the selected row stacked
            // under the normal one.
            listRow = rowSprite(folder, "list_row", 0);
            listRowSelected = rowSprite(folder, "list_row_selected", LIST_ROW_HEIGHT);
            buttonBar = adaptable(folder, "button_bar", BUTTON_BAR_WIDTH, BUTTON_BAR_HEIGHT,
                0, BUTTON_BAR_MARGIN, 0, PANEL_BOTTOM_EDGE);
            // The progress file is 12x18, with the empty bar on the left half and the full bar on
            // the right.
            progressEmpty = progressSprite(folder, "progress_empty", 0);
            progressFull = progressSprite(folder, "progress_full", PROGRESS_WIDTH);
            invalid = sprite(folder, "states", SHEET, 0, INVALID_Y, ICON_SIZE, ICON_SIZE);
        }

        private static UITexture rowSprite(String folder, String name, int y) {
            return UITexture.builder()
                .location(texture(folder, "list_row"))
                .imageSize(LIST_ROW_WIDTH, LIST_ROW_HEIGHT * 2)
                .subAreaXYWH(0, y, LIST_ROW_WIDTH, LIST_ROW_HEIGHT)
                .adaptable(INSET_EDGE, INSET_EDGE, INSET_EDGE, UPGRADE_SHADOW)
                .name("valtavel_" + folder + "_" + name)
                .build();
        }

        private static UITexture progressSprite(String folder, String name, int x) {
            return UITexture.builder()
                .location(texture(folder, "progress"))
                .imageSize(PROGRESS_WIDTH * 2, PROGRESS_HEIGHT)
                .subAreaXYWH(x, 0, PROGRESS_WIDTH, PROGRESS_HEIGHT)
                .name("valtavel_" + folder + "_" + name)
                .build();
        }

        /// Applies this variant's colors to a wheel style, with a mostly opaque disc in the
        /// panel color.
        public WheelStyle.Builder wheel(WheelStyle.Builder style) {
            // & binds tighter than |, so this keeps the panel's RGB and swaps only its alpha:
            // panel 0xFF42434B becomes 0xE642434B, about 90% opaque.
            return style.discColor(WHEEL_DISC_ALPHA | colors.panel & 0x00FFFFFF)
                .lineColor(colors.line)
                .textColor(colors.text)
                .textShadow(false)
                .highlightColor(highlight);
        }

        private static ThemePalette palette(Colors colors, int highlight, int highlightShadow,
            int highlightText) {
            // Arguments are positional. Several entries reuse one colour with a new alpha byte:
            // highlight 0xFF9CD3FF becomes 0x809CD3FF at half alpha, and the text colour appears
            // again at 0x40 and 0x99 alpha.
            return new ThemePalette(
                highlight, highlightShadow, 0x40FFFFFF, colors.text, colors.muted,
                colors.panel, colors.panel, colors.well, colors.edge, colors.well,
                highlight, 0x80000000 | highlight & 0x00FFFFFF, colors.well, colors.edge, 0x80FFFFFF,
                colors.line, colors.muted, colors.edge, colors.raised, colors.text, colors.muted,
                colors.secondary, colors.hoverText, highlightText, 0x40000000 | colors.text & 0x00FFFFFF,
                0x99000000 | colors.text & 0x00FFFFFF, colors.error);
        }

        private ThemeBuilder<?> menu() {
            // The menu theme inherits everything from its variant. It changes only the panel,
            // makes options flat and transparent, and shows the selected-row art on hover.
            return new ThemeBuilder(menuId)
                .parent(id)
                .background(IThemeApi.PANEL, panel)
                .background(IThemeApi.BUTTON, FLAT_OPTION)
                .hoverBackground(IThemeApi.BUTTON, listRowSelected)
                .textColor(IThemeApi.BUTTON, colors.text)
                .textHoverColor(IThemeApi.BUTTON, colors.hoverText)
                .widgetTheme(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder()
                    .background(FLAT_OPTION)
                    .textColor(colors.text)
                    .selectedBackground(listRowSelected)
                    .selectedTextColor(colors.hoverText))
                .widgetThemeHover(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder()
                    .background(listRowSelected)
                    .textColor(colors.hoverText)
                    .selectedBackground(listRowSelected)
                    .selectedTextColor(colors.hoverText));
        }

        private ThemeBuilder<?> theme() {
            IDrawable button = new AE2ButtonDrawable(AE2ButtonDrawable.State.NORMAL, folder);
            IDrawable lit = new AE2ButtonDrawable(AE2ButtonDrawable.State.HOVER, folder);
            int normal = colors.buttonText;
            int hover = colors.hoverText;
            // Primary buttons always show the lit drawable and the hover text colour, hovered or
            // not. Danger buttons keep the normal background and use the bad colour in both
            // states.
            ThemeBuilder<?> theme = PaletteThemes.build(id, "DEFAULT", palette, STYLE, skin)
                .defaultTextShadow(false)
                .background(IThemeApi.BUTTON, button)
                .hoverBackground(IThemeApi.BUTTON, lit)
                .textColor(IThemeApi.BUTTON, normal)
                .textHoverColor(IThemeApi.BUTTON, hover)
                .textShadow(IThemeApi.BUTTON, false)
                .textHoverShadow(IThemeApi.BUTTON, false)
                .widgetTheme(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder()
                    .background(button)
                    .textColor(normal)
                    .selectedBackground(lit)
                    .selectedTextColor(hover))
                .widgetThemeHover(IThemeApi.TOGGLE_BUTTON, new SelectableTheme.Builder()
                    .background(lit)
                    .textColor(hover)
                    .selectedBackground(lit)
                    .selectedTextColor(hover))
                .background(IThemeApi.CLOSE_BUTTON, button)
                .hoverBackground(IThemeApi.CLOSE_BUTTON, lit)
                .textColor(IThemeApi.CLOSE_BUTTON, normal)
                .textHoverColor(IThemeApi.CLOSE_BUTTON, hover)
                .textShadow(IThemeApi.CLOSE_BUTTON, false)
                .textHoverShadow(IThemeApi.CLOSE_BUTTON, false)
                .background(IThemeApi.FLUID_SLOT, slotFluid)
                .background(IThemeApi.TEXT_FIELD, textField)
                .textColor(IThemeApi.TEXT_FIELD, colors.fieldText)
                .textFieldHintColor(colors.placeholder)
                .textFieldMarkedColor(FIELD_SELECTION)
                .background(IThemeApi.SCROLLBAR, scroller)
                .widgetTheme(SlideSwitch.Theme.KEY, new SlideSwitch.Theme.Builder()
                    .text(colors.text, colors.muted, colors.text)
                    .sprites(switchOff, switchOffHover, switchOn, switchOnHover))
                .hoverBackground(SlideSwitch.Theme.KEY, IDrawable.EMPTY)
                .widgetTheme(LayoutTheme.KEY, new LayoutTheme.Builder()
                    .values(STYLE.layout())
                    .switches(SWITCH_WIDTH, SWITCH_HEIGHT, 4))
                .background(ButtonPurpose.PRIMARY.key, lit)
                .hoverBackground(ButtonPurpose.PRIMARY.key, lit)
                .textColor(ButtonPurpose.PRIMARY.key, hover)
                .textHoverColor(ButtonPurpose.PRIMARY.key, hover)
                .textShadow(ButtonPurpose.PRIMARY.key, false)
                .textHoverShadow(ButtonPurpose.PRIMARY.key, false)
                .background(ButtonPurpose.DANGER.key, button)
                .hoverBackground(ButtonPurpose.DANGER.key, lit)
                .textColor(ButtonPurpose.DANGER.key, colors.bad)
                .textHoverColor(ButtonPurpose.DANGER.key, colors.bad)
                .background(ButtonPurpose.ICON.key, iconButton)
                .hoverBackground(ButtonPurpose.ICON.key, iconButtonHover);
            // Turns off the toggle button's selected-text shadow through merged JSON, in line with
            // the explicit shadow settings above.
            theme.mergeAdd(IThemeApi.TOGGLE_BUTTON.getFullName(),
                new JsonBuilder().add("selectedTextShadow", false));
            PaletteThemes.decorate(theme, palette);
            return theme;
        }
    }
}
