/*
 * Draws a one-line path of labels joined by " > ", where every label but the last is a link, and
 * clicking a link reports its depth. Each draw pulls the labels from the supplier, shrinks them
 * with fit to the widget width, and records each link's x range in spans. Hover checks and clicks
 * look up the mouse in those ranges, so a click resolves against the layout of the most recent
 * draw.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Platform;
import com.cleanroommc.modularui.widget.Widget;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.jetbrains.annotations.NotNull;

public class Breadcrumb extends Widget<Breadcrumb> implements Interactable {

    private static final String SEPARATOR = " > ";
    private static final String COLLAPSED = "...";

    private Supplier<List<String>> segments = List::of;
    private IntConsumer select = depth -> {};
    private int current = 0xFF404040;
    private int link = 0xFF1C4CA6;
    private int separator = 0xFF777777;
    /**
     * One {startX, endX} pair per link, indexed by depth and rebuilt on every draw; the last label
     * never gets one, so it cannot be selected.
     */
    private final List<int[]> spans = new ObjectArrayList<>();

    public Breadcrumb segments(Supplier<List<String>> segments) {
        this.segments = segments;
        return this;
    }

    public Breadcrumb onSelect(IntConsumer select) {
        this.select = select;
        return this;
    }

    public Breadcrumb colors(int current, int link, int separator) {
        this.current = current;
        this.link = link;
        this.separator = separator;
        return this;
    }

    /**
     * Collapses middle labels to the ellipsis from left to right, keeping the first and last,
     * until the path fits; if it is still too wide, trims the last label to the room left. E.g.
     * with a 10 px separator, four 30 px labels need 150 px; at width 120, collapsing index 1 to a
     * 10 px ellipsis gives 130 and collapsing index 2 gives 110, which fits. Labels keep their
     * positions, so a collapsed label still maps to its depth.
     */
    public static List<String> fit(List<String> segments, int width, FontRenderer font) {
        List<String> fitted = new ObjectArrayList<>(segments);
        for (int i = 1; i < fitted.size() - 1 && width(fitted, font) > width; i++) {
            fitted.set(i, COLLAPSED);
        }
        if (!fitted.isEmpty() && width(fitted, font) > width) {
            int last = fitted.size() - 1;
            // Room excludes the preceding labels and the separator before the last label. A single
            // label gets the whole width, and negative room is clamped to zero.
            int room = width - width(fitted.subList(0, last), font)
                    - (last > 0 ? font.func_78256_a(SEPARATOR) : 0);
            fitted.set(last, font.func_78269_a(fitted.get(last), Math.max(0, room)));
        }
        return fitted;
    }

    private static int width(List<String> segments, FontRenderer font) {
        int width = 0;
        for (String segment : segments) {
            width += font.func_78256_a(segment);
        }
        return width + Math.max(0, segments.size() - 1) * font.func_78256_a(SEPARATOR);
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        var font = Minecraft.func_71410_x().field_71466_p;
        List<String> labels = fit(segments.get(), getArea().w(), font);
        int y = (getArea().h() - font.field_78288_b) / 2 + 1;
        // Hover must be found before spans is cleared, so it uses the ranges from the previous
        // frame.
        int hovered = spanAt(context.getMouseX(), context.getMouseY());
        spans.clear();
        Platform.setupDrawFont();
        int x = 0;
        for (int i = 0; i < labels.size(); i++) {
            boolean last = i == labels.size() - 1;
            int width = font.func_78256_a(labels.get(i));
            font.func_78276_b(labels.get(i), x, y, last ? current : link);
            if (!last) {
                if (i == hovered) {
                    GuiDraw.drawRect(x, y + font.field_78288_b - 1, width, 1, link);
                }
                spans.add(new int[] { x, x + width });
                x += width;
                font.func_78276_b(SEPARATOR, x, y, separator);
                x += font.func_78256_a(SEPARATOR);
            }
        }
    }

    private int spanAt(int mouseX, int mouseY) {
        if (mouseY < 0 || mouseY >= getArea().h()) {
            return -1;
        }
        for (int i = 0; i < spans.size(); i++) {
            if (mouseX >= spans.get(i)[0] && mouseX < spans.get(i)[1]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        if (mouseButton != 0) {
            return Result.IGNORE;
        }
        int depth = spanAt(getContext().getMouseX(), getContext().getMouseY());
        if (depth < 0) {
            return Result.IGNORE;
        }
        select.accept(depth);
        return Result.SUCCESS;
    }
}
