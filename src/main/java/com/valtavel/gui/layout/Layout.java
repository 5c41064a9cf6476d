package com.valtavel.gui.layout;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widget.sizer.Unit;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.ScrollingTextWidget;
import com.cleanroommc.modularui.widgets.layout.Flow;
import com.valtavel.gui.theme.ButtonPurpose;
import com.valtavel.gui.widget.CardDrawable;
import com.valtavel.gui.widget.Divider;
import com.valtavel.gui.widget.LayoutTheme;
import com.valtavel.utils.TextRenderUtils;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;

/**
 * Row geometry over a layout width and a uniform horizontal {@link #inset}.
 *
 * <p>Widths are lazy suppliers resolved against the current {@link #available}
 * width, so rows and grids reflow with the window without a rebuild.
 */
public class Layout {

    /** Height of a title label. */
    private static final int TITLE_HEIGHT = 10;

    private LayoutTheme style;
    private IntSupplier width;
    private int inset;

    private Layout(LayoutTheme style, IntSupplier width, int inset) {
        this.style = style;
        this.width = width;
        this.inset = inset;
    }

    public static Layout rows(LayoutTheme style, int width) {
        // The width is captured once, so a layout built this way never reflows.
        return rows(style, () -> width);
    }

    /** The row width may itself change; track widths are recomputed whenever it does. */
    public static Layout rows(LayoutTheme style, IntSupplier width) {
        return new Layout(style, width, style.padding);
    }

    /** A copy of this layout with the given uniform gutter. */
    public Layout inset(int inset) {
        // The copy shares this layout's style and width supplier, so it still follows width
        // changes.
        return new Layout(style, width, inset);
    }

    public int width() {
        return width.getAsInt();
    }

    /**
     * The gutter is taken from both sides. For example, a width of 200 and an inset of 8 leave
     * 184.
     */
    public int available() {
        return width() - 2 * inset;
    }

    public int columns(int gap, int widest, int maxColumns) {
        return LayoutMath.columns(available(), gap, widest, maxColumns);
    }

    public Flow row(int gap) {
        // The row spans the full width. The inset is applied as padding, so children share only
        // the available width.
        return Flow.row().width(this::width, Unit.Measure.PIXEL).height(style.rowHeight).padding(inset, inset, 0, 0).childPadding(gap);
    }

    /**
     * One row whose children take the widths {@link #fit} computes from their sizes.
     *
     * @param sizes one per child, in order
     */
    public Flow line(int gap, List<Size> sizes, List<? extends Widget<?>> children) {
        // Widths are indexed by child position, so sizes must have at least as many entries as
        // children.
        Track widths = new Track(this::available, available -> fit(sizes, available, gap));
        Flow row = row(gap);
        for (int i = 0; i < children.size(); i++) row.child(sized(children.get(i), widths, i));
        return row;
    }

    /**
     * Splits the cells into rows of {@code columns} cells that share the available width.
     *
     * @return one {@link Flow} per row, in order
     */
    public List<IWidget> grid(int gap, int columns, List<? extends Widget<?>> cells) {
        Track widths = new Track(this::available, available -> LayoutMath.split(available, gap, columns));
        List<IWidget> rows = new ObjectArrayList<>();
        Flow row = null;
        for (int i = 0; i < cells.size(); i++) {
            // The first iteration always starts a row, so row is never null at child(). Columns
            // must be positive, or the modulo throws. An empty cell list yields an empty list.
            if (i % columns == 0) rows.add(row = row(gap));
            row.child(sized(cells.get(i), widths, i % columns));
        }
        return rows;
    }

    /**
     * A grid whose column count follows the available width; its row count and
     * {@link Grid#contentHeight} follow along.
     */
    public Grid adaptiveGrid(int gap, int widest, int maxColumns, List<? extends Widget<?>> cells) {
        return new Grid(this, gap, widest, maxColumns, cells);
    }

    /**
     * A grid that positions its cells itself; its height is supplied by
     * {@link #contentHeight}, so it follows every resize.
     */
    public static class Grid extends ParentWidget<Grid> {

        private final Layout layout;
        private final int gap;
        private final int widest;
        private final int maxColumns;
        private final int count;
        private final Track widths;

        Grid(Layout layout, int gap, int widest, int maxColumns, List<? extends Widget<?>> cells) {
            this.layout = layout;
            this.gap = gap;
            this.widest = widest;
            this.maxColumns = maxColumns;
            this.count = cells.size();
            // The column count is read inside the compute, so the split always matches columns()
            // at the moment the width changed.
            this.widths = new Track(layout::available, available -> LayoutMath.split(available, gap, columns()));

            // The height is a supplier, so the grid grows or shrinks with its row count on every
            // resize.
            width(layout::width, Unit.Measure.PIXEL).height(this::contentHeight, Unit.Measure.PIXEL);

            LayoutTheme style = layout.style;
            for (int i = 0; i < count; i++) {
                int index = i;
                Widget<?> cell = cells.get(i);
                // Checked before height() is set below. Cells that already had a height keep it
                // and sit at the top of their row.
                boolean centered = !cell.resizer().hasHeight();
                if (centered) cell.height(style.buttonHeight);
                // Cells given the button height are centered vertically in their row
                int offset = centered ? (style.rowHeight - style.buttonHeight) / 2 : 0;

                // Position and width are suppliers evaluated on every layout pass. A cell moves to
                // a new row and column whenever columns() changes, without being re-added.
                child(cell
                    .left(() -> cellLeft(index), Unit.Measure.PIXEL)
                    .top(() -> cellTop(index) + offset, Unit.Measure.PIXEL)
                    .width(() -> cellWidth(index), Unit.Measure.PIXEL));
            }
        }

        /** Live: follows the current available width. */
        public int columns() {
            return layout.columns(gap, widest, maxColumns);
        }

        public int rowCount() {
            return LayoutMath.rows(count, columns());
        }

        /** The height of the whole grid. */
        public int contentHeight() {
            return rowCount() * layout.style.rowHeight;
        }

        /**
         * The index is reduced modulo the current column count, so it picks the cell's column in
         * the shared width array.
         */
        public int cellWidth(int index) {
            return widths.get()[index % columns()];
        }

        public int cellLeft(int index) {
            return layout.inset + LayoutMath.offsets(widths.get(), gap)[index % columns()];
        }

        public int cellTop(int index) {
            return (index / columns()) * layout.style.rowHeight;
        }
    }

    /** A section header: a title label above a divider line, both in the given color. */
    public ParentWidget<?> section(IKey title, int color) {
        return new ParentWidget<>()
            .width(this::width, Unit.Measure.PIXEL).height(style.rowHeight)
            .child(label(title, style)
                .color(color).left(inset).top((style.rowHeight - TITLE_HEIGHT) / 2)
                .width(this::available, Unit.Measure.PIXEL).height(TITLE_HEIGHT))
            .child(new Divider()
                .color(color).left(inset).bottom(0)
                .width(this::available, Unit.Measure.PIXEL).height(Divider.HEIGHT));
    }

    /** Total height of the rows: a {@link Grid} counts its content height, anything else one row height. */
    public int stackHeight(List<? extends IWidget> rows) {
        int total = 0;
        // Any row that is not a Grid counts as exactly one row height, whatever its real size.
        for (IWidget row : rows) total += row instanceof Grid grid ? grid.contentHeight() : style.rowHeight;
        return total;
    }

    /** A child that did not size its height takes the button height; its width comes from the track. */
    private IWidget sized(Widget<?> child, Track widths, int index) {
        // This mutates the passed child. A height the child already set is left as is.
        if (!child.resizer().hasHeight()) child.height(style.buttonHeight);
        return child.width(() -> widths.get()[index], Unit.Measure.PIXEL);
    }

    private static int[] fit(List<Size> sizes, int available, int gap) {
        int[] minimums = new int[sizes.size()];
        for (int i = 0; i < minimums.length; i++) minimums[i] = sizes.get(i).min();

        // Widths are first laid out from the sizes, then shrunk toward each size's minimum to fit
        // the available width.
        return LayoutMath.shrink(LayoutMath.line(sizes, available, gap), minimums, available, gap);
    }

    /** A scrolling label at the theme's text scale. */
    public static ScrollingTextWidget label(IKey key, LayoutTheme style) {
        return new ScrollingTextWidget(key).scale(style.textScale);
    }

    /** Draws the text fitted and centered in its area ({@link TextRenderUtils#drawTextFitted}). */
    public static IDrawable caption(IKey key, LayoutTheme style) {
        return (context, x, y, width, height, theme) -> TextRenderUtils.drawTextFitted(
            key.getFormatted(), x, y, width, height, Alignment.Center, theme.getTextColor(), theme.getTextShadow(), style.textScale);
    }

    /** A normal-purpose button with a fitted caption that runs the action when pressed. */
    public static ButtonWidget<?> button(IKey caption, int width, LayoutTheme style, Runnable action) {
        return ButtonPurpose.NORMAL.apply(new ButtonWidget<>())
            .size(width, style.buttonHeight)
            .overlay(caption(caption, style))
            .onMousePressed(mouse -> { action.run(); return true; });
    }

    /** The space a card's title takes above its body. */
    public static int cardHeader(LayoutTheme style) {
        // A margin above and below the title. For example, a medium spacing of 4 gives 18.
        return style.spacingMedium * 2 + TITLE_HEIGHT;
    }

    /** A card-themed panel of the given size with its title label placed inside the inset. */
    public static ParentWidget<?> card(IKey title, int titleColor, LayoutTheme style, int width, int height) {
        int inset = style.spacingMedium;
        return new ParentWidget<>()
            .widgetTheme(CardDrawable.KEY).size(width, height)
            .child(label(title, style)
                .color(titleColor).pos(inset, inset).size(width - 2 * inset, TITLE_HEIGHT));
    }

    public static int screenWidth(IWidget widget) {
        return widget.getScreen().getScreenArea().w();
    }

    public static int screenHeight(IWidget widget) {
        return widget.getScreen().getScreenArea().h();
    }

    /** The width of the text at the theme's text scale. */
    @SideOnly(Side.CLIENT)
    public static int textWidth(String text, LayoutTheme style) {
        return style.scaled(Minecraft.func_71410_x().field_71466_p.func_78256_a(text));
    }

    /** One width for a row of buttons: the widest caption plus padding, at least {@code least}. */
    @SideOnly(Side.CLIENT)
    public static int buttonWidth(LayoutTheme style, int least, String... captions) {
        int widest = 0;
        for (String caption : captions) widest = LayoutMath.widest(widest, textWidth(caption, style));

        return Size.content(widest, style.padding).atLeast(least).resolve(0);
    }

    /** The number of lines the text wraps to in the given width at the theme's text scale; at least one. */
    @SideOnly(Side.CLIENT)
    public static int textLines(String text, int width, LayoutTheme style) {
        return Math.max(1,
            Minecraft.func_71410_x().field_71466_p.func_78271_c(text, (int) (width / style.textScale)).size());
    }

    /** Sizes computed from the available width, recomputed only when that width changes. */
    private static class Track {

        private final IntSupplier available;
        private final IntFunction<int[]> compute;
        private int measured;
        private int[] sizes;

        Track(IntSupplier available, IntFunction<int[]> compute) {
            this.available = available;
            this.compute = compute;
        }

        /**
         * Recompute only when the available width differs from the last one measured. The returned
         * array is shared, so callers must not modify it.
         */
        private int[] get() {
            int now = available.getAsInt();

            // A null array means nothing has been computed yet. For a Grid, the column count is
            // derived from the same width, so keying on the width alone is enough.
            if (sizes == null || now != measured) {
                measured = now;
                sizes = compute.apply(now);
            }

            return sizes;
        }
    }
}
