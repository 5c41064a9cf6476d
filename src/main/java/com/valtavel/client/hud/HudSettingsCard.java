/*
 * Builds a floating settings card for whichever HUD element the canvas has selected. refresh
 * clears the card and rebuilds it: a header with a title and close button, then a scrolling list
 * of rows. Those rows hold one group per setting the element exposes under its current timing, one
 * group per custom option, and a final reset button. Each row reads its value through a supplier
 * and writes through canvas.change. Clicks pass a null group key, while sliders pass a
 * per-setting, per-element key that canvas.seal closes when the drag ends. The card's height and
 * horizontal position are computed on demand from the parent area, the content height recorded by
 * build, and the side chosen at refresh, so refresh must run after every selection change.
 */
package com.valtavel.client.hud;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.value.BoolValue;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widget.sizer.Unit;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ListWidget;
import com.cleanroommc.modularui.widgets.ToggleButton;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.Size;
import com.valtavel.gui.theme.ButtonPurpose;
import com.valtavel.gui.widget.CloseButton;
import com.valtavel.gui.widget.LayoutTheme;
import com.valtavel.gui.widget.SlideSwitch;
import com.valtavel.gui.widget.StepSlider;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;

import net.minecraft.util.StatCollector;

@SideOnly(Side.CLIENT)
public class HudSettingsCard extends ParentWidget<HudSettingsCard> {

    /**
     * Prefix prepended to the suffix of editor translation keys such as the reset button's
     * caption.
     */
    private static final String LANG = "valtavel.hud.editor.";
    /**
     * Fixed card width in pixels; also drives the right-side position, title width, row layout and
     * list width.
     */
    private static final int WIDTH = 172;
    private static final int SLIDER_WIDTH = 84;
    private static final int TEXT_HEIGHT = 10;
    // Most buttons in one row of a pick grid.
    private static final int MAX_COLUMNS = 3;

    // Slider resolutions: the number of steps each slider snaps to.
    private static final int SCALE_STEPS = 25;
    private static final int OPACITY_STEPS = 18;
    private static final int IDLE_STEPS = 30;
    private static final int ALPHA_STEPS = 20;

    // Marked points along each slider.
    private static final int MILESTONES = 5;

    /**
     * Source of the current selection and the single sink for every edit, undo grouping and
     * rebuild request.
     */
    private final HudCanvas canvas;
    private final LayoutTheme style;
    /**
     * Fixed y offset in the parent; cardHeight subtracts it so the card stops above the bottom
     * margin.
     */
    private final int top;
    private final int margin;

    /**
     * Pixel height of the scrolled rows, written only by build and read by cardHeight.
     */
    private int content;
    /**
     * Element the current children were built for, compared by identity against the canvas
     * selection.
     */
    private HudElement built;
    /**
     * True when the card should sit at the left margin; chosen in refresh as the opposite half
     * from the element.
     */
    private boolean onLeft;

    public HudSettingsCard(HudCanvas canvas, LayoutTheme style, int top, int margin) {
        this.canvas = canvas;
        this.style = style;
        this.top = top;
        this.margin = margin;
        widgetTheme(IThemeApi.PANEL);
        width(WIDTH);
        height(this::cardHeight, Unit.Measure.PIXEL);
        left(this::cardLeft, Unit.Measure.PIXEL);
        top(top);
        // Disables the card while nothing is built or the selection has moved to another element,
        // until refresh catches up.
        setEnabledIf(card -> this.built != null && this.built == canvas.selected());
    }

    /**
     * With a parent 640 wide and margin 4, the right-hand position is 640 - 172 - 4 = 464.
     */
    private double cardLeft() {
        // Opposite side from the element, so the card never sits over the thing it edits.
        return this.onLeft ? this.margin : this.getParent().getArea().w() - WIDTH - this.margin;
    }

    /**
     * With header 20, content 200, parent height 240, top 30 and margin 4, available is 206, so
     * the card is 206 tall. If available drops below the header, the header height still wins.
     */
    private double cardHeight() {
        // Content-sized, but never taller than the space below the card's top.
        int available = this.getParent().getArea().h() - this.top - this.margin;
        return Math.max(Layout.cardHeader(this.style),
                Math.min(Layout.cardHeader(this.style) + this.content, available));
    }

    /**
     * Old children are dropped first so rows never accumulate. scheduleResize then makes the lazy
     * width, height and left suppliers re-evaluate against the new content.
     */
    public void refresh() {
        removeAll();
        var element = this.canvas.selected();
        this.built = element;
        if (element != null) {
            this.onLeft = !this.canvas.onLeftHalf(element);
            build(element);
        }
        scheduleResize();
    }

    private void build(HudElement element) {
        // The list is placed at this offset, so the header area holds only the title and close
        // button.
        int header = Layout.cardHeader(this.style);
        // Title, narrowed to leave room for the close button.
        child(Layout.label(IKey.lang(element.lang()), this.style)
                .pos(this.style.padding, this.style.spacingMedium)
                .size(WIDTH - this.style.padding * 2 - CloseButton.SIZE - this.style.spacingSmall, TEXT_HEIGHT));
        child(new CloseButton()
                .action(() -> this.canvas.select(null))
                .top(this.style.spacingMedium)
                .right(this.style.spacingMedium));

        Layout rows = Layout.rows(this.style, WIDTH);
        List<IWidget> lines = new ObjectArrayList<>();
        // The setting list depends on the element's current timing, which is why picking a timing
        // rebuilds the card.
        for (var setting : element.settings(HudLayout.timing(element))) {
            lines.addAll(setting(rows, element, setting));
        }
        for (var option : element.options()) {
            lines.addAll(option(rows, element, option));
        }
        // The reset row fills the full width and responds to the left mouse button (0) only.
        // Returning false for other buttons leaves the press unconsumed.
        lines.add(rows.line(0, Collections.singletonList(Size.fill()),
                Collections.singletonList(button(ButtonPurpose.DANGER, LANG + "reset_element")
                        .onMousePressed(mouse -> {
                            if (mouse != 0) return false;
                            this.canvas.resetSelected();
                            return true;
                        }))));
        // Every line counts as one row height. For example, 7 lines with rowHeight 16 and
        // spacingMedium 6 give 7 * 16 + 6 = 118.
        this.content = lines.size() * this.style.rowHeight + this.style.spacingMedium;

        // The rows live in a viewport: a crowded element scrolls instead of growing
        // past the bottom of the screen.
        var list = (ListWidget<IWidget, ?>) new ListWidget()
                .pos(0, header)
                .width(WIDTH)
                .height(() -> cardHeight() - header, Unit.Measure.PIXEL);
        lines.forEach(list::child);
        child(list);
    }

    private List<IWidget> setting(Layout rows, HudElement element, HudElement.Setting setting) {
        var lang = setting.lang();
        // Exhaustive switch over the setting enum; each case returns one or more row widgets.
        return switch (setting) {
            // The switch shows the element as on when it is not hidden; each click toggles it as
            // an ungrouped change.
            case SHOWN -> Collections.singletonList(toggle(rows, lang,
                    () -> !HudLayout.hidden(element), () -> this.canvas.change(null, () -> HudLayout.toggle(element))));
            case TIMING -> {
                var picks = new ObjectArrayList<Pick>();
                for (var timing : HudTiming.values()) {
                    picks.add(new Pick(timing.lang(), () -> HudLayout.timing(element) == timing, () -> {
                        this.canvas.change(null, () -> HudLayout.setTiming(element, timing));
                        // The timing decides which settings exist, so the card restructures.
                        this.canvas.rebuild();
                    }));
                }
                yield picks(rows, lang, picks);
            }
            // The caption shows a multiplication sign and one decimal, e.g. 1.25 becomes ×1.3.
            case SCALE -> Collections.singletonList(slider(rows, lang, () -> HudLayout.scale(element),
                    value -> this.canvas.change(group(setting, element),
                            () -> HudLayout.setScale(element, (float) value)), HudLayout.MIN_SCALE, HudLayout.MAX_SCALE, SCALE_STEPS,
                    value -> String.format(Locale.ROOT, "\u00d7%.1f", value)));
            case OPACITY -> Collections.singletonList(slider(rows, lang, () -> HudLayout.opacity(element),
                    value -> this.canvas.change(group(setting, element),
                            () -> HudLayout.setOpacity(element, (float) value)), HudLayout.MIN_OPACITY, 1, OPACITY_STEPS, HudSettingsCard::percent));
            case COLOR -> {
                var picks = new ObjectArrayList<Pick>();
                for (var color : HudColor.values()) {
                    picks.add(new Pick(color.lang(), () -> HudLayout.color(element) == color,
                            () -> this.canvas.change(null, () -> HudLayout.setColor(element, color))));
                }
                yield picks(rows, lang, picks);
            }
            // Whole seconds are shown by rounding, e.g. 7.6 displays as 8s.
            case IDLE_SECONDS -> Collections.singletonList(slider(rows, lang,
                    () -> HudLayout.idleSeconds(element),
                    value -> this.canvas.change(group(setting, element),
                            () -> HudLayout.setIdleSeconds(element, (float) value)), 0f, HudLayout.MAX_IDLE_SECONDS, IDLE_STEPS,
                    value -> Math.round(value) + "s"));
            case IDLE_ALPHA -> Collections.singletonList(slider(rows, lang,
                    () -> HudLayout.idleAlpha(element),
                    value -> this.canvas.change(group(setting, element),
                            () -> HudLayout.setIdleAlpha(element, (float) value)), 0f, 1, ALPHA_STEPS, HudSettingsCard::percent));
            case STYLE -> {
                var picks = new ObjectArrayList<Pick>();
                // A style counts as selected when its id equals the stored style id, so the match
                // is by id, not by object identity.
                for (var style : element.styles()) {
                    picks.add(new Pick(style.lang(), () -> style.id().equals(HudLayout.style(element)),
                            () -> this.canvas.change(null, () -> HudLayout.setStyle(element, style.id()))));
                }
                yield picks(rows, lang, picks);
            }
        };
    }

    private List<IWidget> option(Layout rows, HudElement element, HudOption option) {
        return switch (option.kind) {
            // The new value is computed from the stored one at click time, not captured when the
            // card was built.
            case TOGGLE -> Collections.singletonList(toggle(rows, option.lang,
                    () -> HudLayout.on(element, option.id),
                    () -> this.canvas.change(null, () -> HudLayout.setOn(element, option.id, !HudLayout.on(element, option.id)))));
            case NUMBER -> Collections.singletonList(slider(rows, option.lang,
                    () -> HudLayout.number(element, option.id),
                    value -> this.canvas.change("option:" + option.id + ":" + element.id,
                            () -> HudLayout.setNumber(element, option.id, value)),
                    option.min, option.max, option.steps, option::format));
            case CHOICE -> {
                var picks = new ObjectArrayList<Pick>();
                for (var choice : option.choices()) {
                    picks.add(new Pick(choice.lang(), () -> choice.id().equals(HudLayout.choice(element, option.id)),
                            () -> this.canvas.change(null, () -> HudLayout.setChoice(element, option.id, choice.id()))));
                }
                yield picks(rows, option.lang, picks);
            }
        };
    }

    /**
     * Joins the setting's id and the element id with a colon, giving each slider of each element
     * its own change group key.
     */
    private static String group(HudElement.Setting setting, HudElement element) {
        return HudLayout.id(setting) + ":" + element.id;
    }

    /**
     * Rounds to whole percent, e.g. 0.35 gives 35% and 0.125 gives 13% because Math.round rounds
     * half up.
     */
    private static String percent(double value) {
        return Math.round(value * 100) + "%";
    }

    /**
     * Full-width row holding a slide switch whose displayed state comes from the supplier. A left
     * click runs the flip and consumes the press.
     */
    private IWidget toggle(Layout rows, String lang, BooleanSupplier on, Runnable flip) {
        return rows.line(0, Collections.singletonList(Size.fill()),
                Collections.singletonList(new SlideSwitch()
                        .value(on)
                        .label(IKey.lang(lang))
                        .onMousePressed(mouse -> {
                            if (mouse != 0) return false;
                            flip.run();
                            return true;
                        })));
    }

    /**
     * The label fills the remaining width and the slider takes a fixed 84 pixels, separated by
     * spacingMedium. Values snap to steps between min and max, with MILESTONES marks.
     */
    private IWidget slider(Layout rows, String lang, DoubleSupplier getter, DoubleConsumer setter,
                           double min, double max, int steps, DoubleFunction<String> format) {
        return rows.line(this.style.spacingMedium,
                Arrays.asList(Size.fill(), Size.fixed(SLIDER_WIDTH)),
                Arrays.<Widget<?>>asList(Layout.label(IKey.lang(lang), this.style),
                        new StepSlider()
                                .value(getter, setter)
                                .range(min, max, steps)
                                .milestones(MILESTONES)
                                .format(format)
                                // Seal the change group once the drag ends.
                                .onRelease(this.canvas::seal)));
    }

    /** A label row followed by a grid of toggle buttons, one per pick. */
    private List<IWidget> picks(Layout rows, String lang, List<Pick> picks) {
        // The label occupies its own line above the grid, so a pick group always adds at least two
        // lines to the content count.
        List<IWidget> lines = new ObjectArrayList<>();
        lines.add(rows.line(0, Collections.singletonList(Size.fill()),
                Collections.singletonList(Layout.label(IKey.lang(lang), this.style))));
        List<ToggleButton> buttons = new ObjectArrayList<>();
        int widest = 0;
        for (var pick : picks) {
            // The widest translated caption sets the column width.
            widest = Math.max(widest, Size.content(Layout.textWidth(StatCollector.func_74838_a(pick.lang), this.style), this.style.padding).resolve(0));
            buttons.add(ButtonPurpose.TAB.apply(new ToggleButton())
                    .value(new BoolValue.Dynamic(pick.selected, on -> {
                        if (on) pick.select.run();
                    }))
                    .overlay(Layout.caption(IKey.lang(pick.lang), this.style)));
        }
        // Column count is capped at MAX_COLUMNS, e.g. 5 picks give 3 columns and 2 picks give 2.
        var columns = rows.columns(this.style.spacingSmall, widest, Math.min(MAX_COLUMNS, picks.size()));
        lines.addAll(rows.grid(this.style.spacingSmall, columns, buttons));
        return lines;
    }

    /**
     * Applies the purpose's styling to a plain button and overlays a translated caption.
     */
    private ButtonWidget<?> button(ButtonPurpose purpose, String lang) {
        return purpose.apply(new ButtonWidget<>()).overlay(Layout.caption(IKey.lang(lang), this.style));
    }

    /**
     * One choice in a pick grid: its translation key, a check for whether it is current, and the
     * action that makes it current.
     */
    private record Pick(String lang, BooleanSupplier selected, Runnable select) {
    }
}
