// Stand-in for ModularUI2's widget.Widget (mui-core): a widget with its size, position, looks, tooltip and listeners.
package com.cleanroommc.modularui.widget;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.widget.IGuiAction;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.RichTooltip;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.GlStateManager;
import com.cleanroommc.modularui.widget.sizer.Area;
import com.cleanroommc.modularui.widget.sizer.Flex;
import com.cleanroommc.modularui.widget.sizer.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleSupplier;
import java.util.function.Predicate;

import org.lwjgl.opengl.GL11;

public class Widget<W extends Widget<W>> implements IWidget {

    public static final int DEFAULT_SIZE = 18;

    private final Area area = new Area();
    private final Flex flex = new Flex();
    private IWidget parent;
    private boolean enabled = true;
    private Predicate<W> enabledIf;
    private IDrawable[] background, hoverBackground, overlay;
    private boolean disableThemeBackground, disableHoverThemeBackground;
    private WidgetThemeKey<?> widgetTheme;
    private final List<IGuiAction> guiActions = new ArrayList<>();
    private Consumer<RichTooltip> tooltipBuilder;
    private boolean tooltipAutoUpdate;
    private RichTooltip tooltip;
    protected int paddingLeft, paddingRight, paddingTop, paddingBottom;

    @SuppressWarnings("unchecked")
    public W getThis() {
        return (W) this;
    }

    /* ---- size and position ---- */

    private static Unit px(double value) {
        return new Unit(() -> value, Unit.Measure.PIXEL, 0, 0);
    }

    private static Unit unit(DoubleSupplier value, Unit.Measure measure) {
        return new Unit(value, measure, 0, 0);
    }

    public W size(int width, int height) {
        return width(width).height(height);
    }

    public W width(int width) {
        flex.width(px(width));
        return getThis();
    }

    public W height(int height) {
        flex.height(px(height));
        return getThis();
    }

    public W width(DoubleSupplier width, Unit.Measure measure) {
        flex.width(unit(width, measure));
        return getThis();
    }

    public W height(DoubleSupplier height, Unit.Measure measure) {
        flex.height(unit(height, measure));
        return getThis();
    }

    public W widthRel(float width) {
        return width(() -> width, Unit.Measure.RELATIVE);
    }

    public W heightRel(float height) {
        return height(() -> height, Unit.Measure.RELATIVE);
    }

    public W left(int left) {
        flex.left(px(left));
        return getThis();
    }

    public W right(int right) {
        flex.right(px(right));
        return getThis();
    }

    public W top(int top) {
        flex.top(px(top));
        return getThis();
    }

    public W bottom(int bottom) {
        flex.bottom(px(bottom));
        return getThis();
    }

    public W left(DoubleSupplier left, Unit.Measure measure) {
        flex.left(unit(left, measure));
        return getThis();
    }

    public W top(DoubleSupplier top, Unit.Measure measure) {
        flex.top(unit(top, measure));
        return getThis();
    }

    public W pos(int x, int y) {
        return left(x).top(y);
    }

    public W full() {
        return widthRel(1).heightRel(1).pos(0, 0);
    }

    /** Relative position; the widget's own size times the value is taken back, so 0.5 centres it. */
    public W leftRel(float value) {
        return leftRelOffset(value, 0);
    }

    public W leftRelOffset(float value, int offset) {
        flex.left(new Unit(() -> value, Unit.Measure.RELATIVE, offset, value));
        return getThis();
    }

    public W topRel(DoubleSupplier value, int offset, float anchor) {
        flex.top(new Unit(value, Unit.Measure.RELATIVE, offset, anchor));
        return getThis();
    }

    public W bottomRel(DoubleSupplier value, int offset, float anchor) {
        flex.bottom(new Unit(value, Unit.Measure.RELATIVE, offset, anchor));
        return getThis();
    }

    public W padding(int all) {
        return padding(all, all, all, all);
    }

    public W padding(int left, int right, int top, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
        return getThis();
    }

    public Flex resizer() {
        return flex;
    }

    /** Layout runs every frame, so there is nothing to schedule. */
    public void scheduleResize() {}

    @Override
    public Area getArea() {
        return area;
    }

    /** Sizes and places this widget inside its parent's inner box of {@code parentWidth} x {@code parentHeight}. */
    public void resize(int parentWidth, int parentHeight) {
        WidgetTheme look = defaultLook();
        int w = flex.size(true, parentWidth, look == null ? DEFAULT_SIZE : look.getDefaultWidth());
        int h = flex.size(false, parentHeight, look == null ? DEFAULT_SIZE : look.getDefaultHeight());
        area.set(flex.position(true, parentWidth, w, defaultPosition(parentWidth, w)),
                flex.position(false, parentHeight, h, defaultPosition(parentHeight, h)), w, h);
    }

    /** The theme look whose default size an unsized widget takes. */
    private WidgetTheme defaultLook() {
        ModularGuiContext context = getContext();
        WidgetThemeEntry<?> entry = context == null ? null : resolveWidgetTheme(context.getTheme());
        return entry == null ? null : entry.getTheme();
    }

    protected int defaultPosition(int parent, int own) {
        return 0;
    }

    /** Lays out the children after this widget's own area is known. */
    public void layoutChildren() {}

    /** Screen position of this widget's top left corner. */
    public int absX() {
        return parent instanceof Widget<?> p ? p.absX() + p.childOffsetX() + area.x : area.x;
    }

    public int absY() {
        return parent instanceof Widget<?> p ? p.absY() + p.childOffsetY() + area.y : area.y;
    }

    /** Shift applied to the children, e.g. by scrolling. */
    public int childOffsetX() {
        return 0;
    }

    public int childOffsetY() {
        return 0;
    }

    /** Whether the children are cut to this widget's area (for hit tests and drawing). */
    public boolean clipsChildren() {
        return false;
    }

    public boolean isBelowMouse(ModularGuiContext context) {
        int x = context.getAbsMouseX() - absX(), y = context.getAbsMouseY() - absY();
        return x >= 0 && y >= 0 && x < area.w() && y < area.h();
    }

    /* ---- tree ---- */

    @Override
    public List<IWidget> getChildren() {
        return List.of();
    }

    @Override
    public IWidget getParent() {
        return parent;
    }

    public void setParent(IWidget parent) {
        this.parent = parent;
    }

    @Override
    public ModularPanel getPanel() {
        // This walks up the parents and gives null when no panel is above, so getScreen and
        // getContext also give null. ModularUI2 instead throws IllegalStateException for a widget
        // that is not yet initialised.
        IWidget widget = this;
        while (widget != null && !(widget instanceof ModularPanel)) widget = widget.getParent();
        return (ModularPanel) widget;
    }

    @Override
    public ModularScreen getScreen() {
        ModularPanel panel = getPanel();
        return panel == null ? null : panel.getScreen();
    }

    @Override
    public ModularGuiContext getContext() {
        ModularScreen screen = getScreen();
        return screen == null ? null : screen.getContext();
    }

    /* ---- state ---- */

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Re-checked every tick (and when the screen opens). */
    public W setEnabledIf(Predicate<W> condition) {
        this.enabledIf = condition;
        return getThis();
    }

    public void checkEnabled() {
        if (enabledIf != null) enabled = enabledIf.test(getThis());
    }

    @Override
    public boolean canHover() {
        return true;
    }

    /** Whether this is the topmost hoverable widget under the mouse. */
    public boolean isHovering() {
        ModularGuiContext context = getContext();
        return context != null && context.getHovered() == this;
    }

    @Override
    public void onUpdate() {}

    /**
     * This does nothing here, whereas ModularUI2's dispose leaves the widget in an invalid state.
     */
    @Override
    public void dispose() {}

    public W listenGuiAction(IGuiAction action) {
        guiActions.add(action);
        return getThis();
    }

    public List<IGuiAction> getGuiActions() {
        return guiActions;
    }

    /* ---- tooltip ---- */

    public W tooltipBuilder(Consumer<RichTooltip> builder) {
        this.tooltipBuilder = builder;
        this.tooltip = null;
        return getThis();
    }

    public W tooltipAutoUpdate(boolean autoUpdate) {
        this.tooltipAutoUpdate = autoUpdate;
        return getThis();
    }

    /** The tooltip to show while hovered, or null; rebuilt every call when auto-updating. */
    public RichTooltip getTooltip() {
        if (tooltipBuilder == null) return null;
        if (tooltip == null || tooltipAutoUpdate) {
            tooltip = new RichTooltip();
            tooltipBuilder.accept(tooltip);
        }
        return tooltip;
    }

    /* ---- looks ---- */

    public W background(IDrawable... background) {
        this.background = background;
        return getThis();
    }

    public W hoverBackground(IDrawable... hoverBackground) {
        this.hoverBackground = hoverBackground;
        return getThis();
    }

    public W overlay(IDrawable... overlay) {
        this.overlay = overlay;
        return getThis();
    }

    public W disableThemeBackground(boolean disable) {
        this.disableThemeBackground = disable;
        return getThis();
    }

    public W disableHoverThemeBackground(boolean disable) {
        this.disableHoverThemeBackground = disable;
        return getThis();
    }

    public W widgetTheme(WidgetThemeKey<?> key) {
        this.widgetTheme = key;
        return getThis();
    }

    /** The theme entry this widget is drawn with: its key's entry, else the theme's fallback. */
    protected WidgetThemeEntry<?> getWidgetThemeInternal(ITheme theme) {
        WidgetThemeEntry<?> entry = widgetTheme == null ? null : theme.getWidgetTheme(widgetTheme);
        return entry != null ? entry : theme.getFallback();
    }

    public WidgetThemeEntry<?> resolveWidgetTheme(ITheme theme) {
        return theme == null ? null : getWidgetThemeInternal(theme);
    }

    /** The look for the current state: the hover theme while hovered. */
    protected WidgetTheme activeTheme(WidgetThemeEntry<?> entry) {
        if (entry == null) return null;
        WidgetTheme hover = isHovering() ? entry.getHoverTheme() : null;
        return hover != null ? hover : entry.getTheme();
    }

    /** Draws this widget and its children, translated to this widget's position. */
    public void drawTree(ModularGuiContext context) {
        GL11.glPushMatrix();
        GL11.glTranslatef(area.x, area.y, 0);
        context.setOrigin(absX(), absY());
        WidgetThemeEntry<?> entry = resolveWidgetTheme(context.getTheme());
        WidgetTheme look = activeTheme(entry);
        drawBackground(context, entry, look);
        draw(context, entry);
        GlStateManager.color(1, 1, 1, 1);
        context.setOrigin(absX(), absY());
        drawAll(overlay, context, look);
        drawChildren(context);
        context.setOrigin(absX(), absY());
        drawForeground(context, entry);
        GlStateManager.color(1, 1, 1, 1);
        GL11.glPopMatrix();
    }

    protected void drawBackground(ModularGuiContext context, WidgetThemeEntry<?> entry, WidgetTheme look) {
        boolean hovering = isHovering();
        IDrawable[] own = hovering && hoverBackground != null ? hoverBackground : background;
        if (own != null) {
            drawAll(own, context, look);
            return;
        }
        if (entry == null) return;
        WidgetTheme hover = entry.getHoverTheme();
        if (hovering && !disableHoverThemeBackground && isSet(hover)) {
            hover.getBackground().draw(context, 0, 0, area.w(), area.h(), hover);
        } else if (!disableThemeBackground && isSet(entry.getTheme())) {
            entry.getTheme().getBackground().draw(context, 0, 0, area.w(), area.h(), entry.getTheme());
        }
    }

    private static boolean isSet(WidgetTheme theme) {
        return theme != null && theme.getBackground() != null && theme.getBackground() != IDrawable.NONE;
    }

    protected void drawAll(IDrawable[] drawables, ModularGuiContext context, WidgetTheme look) {
        if (drawables == null) return;
        for (IDrawable drawable : drawables) {
            if (drawable != null) {
                drawable.draw(context, 0, 0, area.w(), area.h(), look);
                GlStateManager.color(1, 1, 1, 1);
            }
        }
    }

    /** The widget's own drawing, between background and overlay, in widget-local coordinates. */
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {}

    protected void drawChildren(ModularGuiContext context) {}

    /** Drawn above the children (scrollbars). */
    protected void drawForeground(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {}
}
