/*
 * Builds and runs the full-screen HUD layout editor. A request through open only sets a flag,
 * which openPending consumes: it picks a style from the palette's theme, disables the recipe
 * viewer and opens the screen. The panel stacks the canvas, a centred help line, a toolbar row
 * whose button widths are fixed when it is built, and the settings card below the toolbar. Each
 * update refreshes the card after the canvas changes, keys reach the canvas before the screen, and
 * closing saves the layout.
 */
package com.valtavel.client.hud;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.RecipeViewerSettingsImpl;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.layout.Flow;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.LayoutMath;
import com.valtavel.gui.layout.Size;
import com.valtavel.gui.theme.ButtonPurpose;
import com.valtavel.gui.widget.LayoutTheme;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.StatCollector;

/// Full-screen editor for the HUD layout: a help line, a toolbar,
/// the canvas with the elements and a settings card.
@SideOnly(Side.CLIENT)
public class HudEditor extends ModularScreen {
    private static final String LANG = "valtavel.hud.editor.";

    /// Formatting code that greys out the label of an unavailable action.
    private static final String UNAVAILABLE = "\u00a77";

    /**
     * Translation key under the editor prefix, public so code outside this screen can use it.
     */
    public static final String OPEN_LANG = LANG + "open";

    /// Top of the help line.
    private static final int HELP_Y = 6;
    private static final int TEXT_HEIGHT = 10;

    /// Top of the toolbar.
    private static final int TOOLBAR_Y = 20;
    private static final int MARGIN = 6;
    private static final int BUTTON_MIN = 52;

    /// Width of the help line relative to the panel.
    private static final float HELP_WIDTH = 0.96F;
    private final HudCanvas canvas;
    private final HudSettingsCard card;
    /// Set by [#open] and consumed by [#openPending].
    private static boolean pending;

    /**
     * Places the card one margin below the toolbar; with a button height of 16 its top is 20 + 16
     * + 6 = 42, and its horizontal offset is the same margin.
     */
    private HudEditor(HudCanvas canvas, LayoutTheme style) {
        this(canvas, new HudSettingsCard(canvas, style, TOOLBAR_Y + style.buttonHeight + MARGIN, MARGIN), style);
    }

    /**
     * The card is built once by the other constructor so the same instance goes into the panel
     * passed to super and into the field.
     */
    private HudEditor(HudCanvas canvas, HudSettingsCard card, LayoutTheme style) {
        super("valtavel", panel(canvas, card, style));
        this.canvas = canvas;
        this.card = card;
        // Without a palette no theme is applied and the screen keeps its default.
        String theme = HudColor.theme();
        if (theme != null)
            useTheme(theme);
        drawDarkBackground(false);
    }

    /// Requests the editor; it is opened by the next call to [#openPending].
    public static void open() {
        pending = true;
    }

    /// Opens the requested editor, if any, with the recipe viewer disabled.
    public static void openPending() {
        if (!pending)
            return;
        // The flag is cleared before opening, so later calls do nothing until open is called
        // again.
        pending = false;
        String theme = HudColor.theme();
        // The palette's theme id is looked up in the ModularUI theme registry; without a palette
        // the default style is used.
        LayoutTheme style = theme == null ? LayoutTheme.DEFAULT : LayoutTheme.of(IThemeApi.get().getTheme(theme));
        RecipeViewerSettingsImpl recipeViewer = new RecipeViewerSettingsImpl();
        recipeViewer.disable();
        ClientGUI.open(new HudEditor(new HudCanvas(), style), recipeViewer);
    }

    /// Whether the open screen is the editor.
    public static boolean isOpen() {
        return ModularScreen.getCurrent() instanceof HudEditor;
    }

    private static ModularPanel panel(HudCanvas canvas, HudSettingsCard card, LayoutTheme style) {
        ModularPanel panel = new ModularPanel("hud_editor") {

            public boolean shouldAnimate() {
                return false;
            }
        };
        panel.full().disableThemeBackground(true).disableHoverBackground();
        // The strip passed to the canvas reaches 2 pixels below the toolbar, which covers the help
        // line and the buttons.
        panel.child(canvas.reserveTop(TOOLBAR_Y + style.buttonHeight + 2).full());
        panel.child(Layout.label(IKey.lang(LANG + "help"), style)
                .alignment(Alignment.Center)
                .leftRel(0.5F)
                .top(HELP_Y)
                .widthRel(HELP_WIDTH)
                .height(TEXT_HEIGHT));
        List<ButtonWidget<?>> buttons = new ObjectArrayList<>();
        IntArrayList widths = new IntArrayList();
        // Both label keys are measured so the button is wide enough for either text and keeps its
        // width when toggled.
        add(buttons, widths, style, ButtonPurpose.NORMAL, () -> tr(canvas.showAll() ? "in_use_only" : "show_all"),
                canvas::toggleShowAll, "show_all", "in_use_only");
        // When nothing can be undone the label gets the grey formatting code; the width is
        // measured on the plain text only.
        add(buttons, widths, style, ButtonPurpose.NORMAL,
                () -> (canvas.canUndo() ? "" : UNAVAILABLE) + tr("undo"), canvas::undo, "undo");
        add(buttons, widths, style, ButtonPurpose.NORMAL,
                () -> (canvas.canRedo() ? "" : UNAVAILABLE) + tr("redo"), canvas::redo, "redo");
        add(buttons, widths, style, ButtonPurpose.DANGER, () -> tr("reset"), canvas::resetAll, "reset");
        // Done closes the panel the canvas sits in.
        add(buttons, widths, style, ButtonPurpose.PRIMARY, () -> tr("done"),
                () -> canvas.getPanel().closeIfOpen(), "done");
        // The widths were added in the same order as the buttons, so index i of each list refers
        // to the same button.
        int[] sizes = widths.toIntArray();
        Flow toolbar = Flow.row()
                .size(LayoutMath.total(sizes, style.spacingMedium), style.buttonHeight)
                .childPadding(style.spacingMedium)
                .leftRel(0.5F)
                .top(TOOLBAR_Y);
        for (int i = 0; i < buttons.size(); i++)
            toolbar.child(buttons.get(i).width(sizes[i]));
        panel.child(toolbar);
        panel.child(card);
        return panel;
    }

    /// Adds a button sized to the widest of the labels of `keys`.
    private static void add(List<ButtonWidget<?>> buttons, IntList widths, LayoutTheme style,
            ButtonPurpose purpose, Supplier<String> label, Runnable action, String... keys) {
        // Every key is translated and measured with the style's font, and only the widest is kept.
        int widest = 0;
        for (String key : keys)
            widest = Math.max(widest, Layout.textWidth(tr(key), style));
        // The width is the text plus the style's padding, raised to at least 52, so a short label
        // such as a 20 pixel one still gets a 52 pixel button.
        widths.add(Size.content(widest, style.padding).atLeast(BUTTON_MIN).resolve(0));
        ButtonWidget<?> button = new ButtonWidget();
        buttons.add(purpose.apply(button)
                .height(style.buttonHeight)
                .overlay(Layout.caption(IKey.dynamic(label), style))
                .onMousePressed(mouse -> {
                    // Only mouse button 0 runs the action; for other buttons false is returned and
                    // the press is left unhandled.
                    if (mouse != 0)
                        return false;
                    action.run();
                    return true;
                }));
    }

    private static String tr(String key) {
        // Translates the key under the editor prefix into the current language.
        return StatCollector.func_74838_a(LANG + key);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // The card is refreshed only on updates where the canvas reports a change, not on every
        // update.
        if (canvas.takeDirty())
            card.refresh();
    }

    @Override
    public boolean onKeyPressed(char typedChar, int keyCode) {
        // The canvas sees each key first; only keys it does not handle reach the screen's default
        // handling.
        return canvas.key(keyCode) || super.onKeyPressed(typedChar, keyCode);
    }

    public void onClose() {
        // Save the layout once when the editor closes.
        HudLayout.save();
    }
}
