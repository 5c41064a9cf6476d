/*
 * Builds the settings panel in the static panel method, because the panel is passed to the
 * ModularUI screen's constructor. Each row edits a static field of ValtaVelConfig: the theme row
 * through an IValue written here, the other four through SettingControls by field name. Every
 * commit runs one shared save of the whole config class. Rows are stacked top to bottom in list
 * order, and the panel's height is summed from them.
 */
package com.valtavel.config;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.api.value.IValue;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.widgets.ListWidget;
import com.gtnewhorizon.gtnhlib.config.ConfigurationManager;
import com.valtavel.ValtaVel;
import com.valtavel.client.hud.HudEditor;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.Size;
import com.valtavel.gui.settings.SettingControls;
import com.valtavel.gui.widget.CycleDropdown;
import com.valtavel.gui.widget.LayoutTheme;
import com.valtavel.gui.widget.StepSlider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.StatCollector;

/**
 * The mod list's config screen. It hands over at once to a ModularUI screen with one row per setting, saving each
 * value when it is committed, and goes back to the mod list when that screen is closed.
 */
@SideOnly(Side.CLIENT)
public class ValtaVelConfigScreen extends GuiScreen {

    /**
     * Prefix of the language keys for the title, the theme row and its "none" choice.
     */
    private static final String LANG = "valtavel.config.";
    private static final int WIDTH = 240;
    /**
     * Width of the control column, shared by the sliders and the theme dropdown so that they line
     * up.
     */
    private static final int SLIDER_WIDTH = 110;
    private static final double SCALE_STEP = 0.1;
    // 64 is the only step that reaches both the default 1024 and the maximum 8192 from 64.
    private static final int MOTE_STEP = 64;

    private final GuiScreen parent;

    public ValtaVelConfigScreen(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        // The parent, not this screen, is handed on, so closing the settings skips this screen;
        // showing this screen again would just open the settings anew.
        ClientGUI.open(new Settings(parent, LayoutTheme.DEFAULT));
    }

    private static class Settings extends ModularScreen {

        private final GuiScreen parent;

        /**
         * panel is static because it runs inside the super call, before any field of this object
         * is set.
         */
        Settings(GuiScreen parent, LayoutTheme style) {
            super(ValtaVel.MODID, panel(style));
            this.parent = parent;
        }

        /** Closing (Escape) goes back to the screen the settings were opened from. */
        @Override
        public void close() {
            super.close();
            Minecraft.func_71410_x().func_147108_a(parent);
        }
    }

    private static ModularPanel panel(LayoutTheme style) {
        Runnable save = () -> ConfigurationManager.save(ValtaVelConfig.class);
        List<SettingControls.Control> controls = Arrays.asList(
            SettingControls.toggle(null, ValtaVelConfig.class, "enableHud"),
            SettingControls.slider(null, ValtaVelConfig.class, "hudScale", SCALE_STEP, StepSlider.decimals(1)),
            SettingControls.slider(null, ValtaVelConfig.class, "maxWorldMotes", MOTE_STEP, StepSlider.whole()),
            SettingControls.toggle(null, ValtaVelConfig.class, "enableTextEffects"));
        int tagWidth = SettingControls.tagWidth(controls);

        Layout rows = Layout.rows(style, WIDTH);
        List<IWidget> lines = new ObjectArrayList<>();
        // The theme row comes first and the HUD editor button last, with the setting controls
        // between them in the order listed above.
        lines.add(theme(rows, style, save));
        for (SettingControls.Control control : controls) {
            lines.add(control.widget(rows, style, SLIDER_WIDTH, tagWidth, save));
        }
        lines.add(rows.line(0, Collections.singletonList(Size.fill()), Collections.singletonList(
            Layout.button(IKey.lang(HudEditor.OPEN_LANG), WIDTH, style, HudEditor::open))));

        // The panel's height is the header, plus one rowHeight per line, plus a bottom margin. The
        // six lines give header + 6 × rowHeight + spacingMedium, so adding a row here grows the
        // panel with no other change.
        int header = Layout.cardHeader(style);
        int content = lines.size() * style.rowHeight;
        ModularPanel panel = new ModularPanel("valtavel_config").size(WIDTH, header + content + style.spacingMedium);
        // The title sits inside the header, with spacingMedium above and below it and padding on
        // either side.
        panel.child(Layout.label(IKey.lang(LANG + "title"), style)
            .pos(style.padding, style.spacingMedium)
            .size(WIDTH - 2 * style.padding, header - 2 * style.spacingMedium));
        var list = (ListWidget<IWidget, ?>) new ListWidget().pos(0, header).size(WIDTH, content);
        lines.forEach(list::child);
        panel.child(list);
        return panel;
    }

    /** The theme as a choice of "none" and the palette theme ids {@link ValtaVelConfig#listThemes} kept. */
    private static IWidget theme(Layout rows, LayoutTheme style, Runnable save) {
        List<String> choices = new ObjectArrayList<>();
        // The empty id comes first and stands for no theme, matching the config's empty default.
        choices.add("");
        // Read once, when the panel is built, so a theme only appears in panels built after
        // listThemes has run.
        choices.addAll(ValtaVelConfig.themes);
        CycleDropdown<String> dropdown = new CycleDropdown<>("valtavel_config_theme", String.class)
            .choices(choices)
            .optionToString(id -> id.isEmpty() ? StatCollector.func_74838_a(LANG + "theme.none") : id)
            .value(new IValue<>() {

                @Override
                public String getValue() {
                    return ValtaVelConfig.theme;
                }

                @Override
                public void setValue(String value) {
                    // The field is written before save runs, so the saved file holds the new
                    // choice.
                    ValtaVelConfig.theme = value;
                    save.run();
                }
            });
        return rows.line(
            style.spacingMedium,
            Arrays.asList(Size.fill(), Size.fixed(SLIDER_WIDTH)),
            Arrays.asList(
                Layout.label(IKey.lang(LANG + "theme"), style)
                    .tooltipBuilder(tooltip -> tooltip.addLine(IKey.lang(LANG + "theme.tooltip"))),
                dropdown));
    }
}
