/*
 * Draws a radial selection wheel and turns the cursor, clicks, scroll and escape into navigation
 * on a WheelNavigator. Every frame, draw() lays the ring out from the widget area, picks the slot
 * under the cursor, and renders the wheel scaled by an open or close animation that the render
 * step advances. Actions that move to another level or page call restart(), so the selection is
 * cleared and the open animation replays. A shared set of timing fields (displayTime,
 * animationStarted, dismissing, finished) tracks the wheel through open delay, opening, fully
 * open, closing and finished. Each draw leaves the saved GL attributes restored.
 */
package com.valtavel.gui.wheel;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.widget.Widget;
import com.valtavel.client.fx.FxAngle;
import com.valtavel.client.fx.FxEasing;
import com.valtavel.client.fx.screen.FxFrostedBackdrop;
import com.valtavel.client.fx.screen.FxShapes;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * A radial selection menu drawn inside its area. Layout is read from {@link #getArea()}; a
 * {@link #onUpdate()} watchdog releases a hold-key wheel exactly once when its key is let go.
 */
@SideOnly(Side.CLIENT)
public class WheelWidget extends Widget<WheelWidget> implements Interactable {

    /**
     * Outer radius at which detailScale reaches 1; smaller wheels shrink their insets, line
     * widths, chevrons and text in proportion.
     */
    private static final float DETAIL_REFERENCE_RADIUS = 64.0f;
    /**
     * One frame at 60 frames per second, used to turn elapsed milliseconds into frame steps for
     * the highlight easing.
     */
    private static final float FRAME_MS = 16.666666f;
    private static final float MAX_FRAME_STEPS = 10.0f;
    /**
     * Shadow alpha out of 255 at full progress; the open or close progress scales it down.
     */
    private static final int TEXT_SHADOW_ALPHA = 153;
    /**
     * Fractions of the inner diameter that bound the title box, e.g. an inner radius of 40 gives a
     * 65.6 x 48 box.
     */
    private static final float TITLE_WIDTH = 0.82f;
    private static final float TITLE_HEIGHT = 0.6f;
    /**
     * Fraction of the ring width used for icon size and the glow highlight.
     */
    private static final float ICON_RATIO = 0.9f;
    private static final int MIN_ICON_SIZE = 8;
    private static final int MAX_ICON_SIZE = 32;
    private static final float SEPARATOR_GAP = 4.0f;
    private static final float HIGHLIGHT_INNER_INSET = 8.0f;
    private static final float HIGHLIGHT_OUTER_INSET = 2.0f;
    /**
     * A selection held past SETTLE_DELAY_MS brightens and grows its sector by SETTLE_EXPAND over
     * SETTLE_ANIMATION_MS.
     */
    private static final float SETTLE_EXPAND = 2.0f;
    private static final long SETTLE_DELAY_MS = 500L;
    private static final float SETTLE_ANIMATION_MS = 200.0f;
    private static final float HOVER_CHEVRON_SIZE = 9.0f;
    private static final float HOVER_CHEVRON_THICKNESS = 4.0f;
    private static final float HOVER_CHEVRON_GAP = 4.0f;
    private static final float PAGE_CHEVRON_SIZE = 8.0f;
    private static final float PAGE_CHEVRON_THICKNESS = 3.0f;
    /**
     * Page arrows sit this far beyond the 45-degree point below the ring.
     */
    private static final float PAGE_ARROW_OFFSET = 26.0f;
    /**
     * Vertical gaps added to reserved bottom and top space in fitSize; the fitted radius never
     * drops below MIN_FITTED_RADIUS.
     */
    private static final float HOTBAR_CLEARANCE = 26.0f;
    private static final float TOP_CLEARANCE = 6.0f;
    private static final float MIN_FITTED_RADIUS = 48.0f;

    public static float slotAngle(int index, int count) {
        // Slot index 0 sits at angle 0 and slots follow evenly; with 4 slots, index 1 is at TAU/4.
        return FxAngle.TAU * index / count;
    }

    /** Slot containing a direction; {@code -1} for an empty wheel. */
    public static int slotAt(float mouseAngle, int count) {
        if (count <= 0) {
            return -1;
        }
        // Adding half a slot centres each slot on its angle, so with 4 slots a normalized sum of
        // 1.685 divided by 1.5708 floors to slot 1; the final modulo folds a value that reaches
        // count back to 0.
        float slotWidth = FxAngle.TAU / count;
        return (int) Math.floor(FxAngle.normalizePositive(mouseAngle + slotWidth / 2.0f) / slotWidth) % count;
    }

    /** The wheel diameter that fits {@code style} into a {@code width} x {@code height} box. */
    public static float fitSize(float width, float height, int room, WheelStyle style) {
        return fitSize(width, height, room, 0, style);
    }

    /**
     * The wheel diameter that fits {@code style} into a {@code width} x {@code height} box with
     * {@code bottom} and {@code top} pixels reserved at the respective vertical edges. Floored so a cramped
     * box still shows a ring.
     */
    public static float fitSize(float width, float height, int bottom, int top, WheelStyle style) {
        // With nothing reserved the wheel simply takes the smaller side.
        float base = Math.min(width, height);
        if (bottom <= 0 && top <= 0) {
            return base;
        }
        // Only the larger of the two reservations counts, because the wheel stays centred and both
        // edges lose the same height.
        float reserve = Math.max(bottom > 0 ? HOTBAR_CLEARANCE + bottom : 0,
                top > 0 ? TOP_CLEARANCE + top : 0);
        // byCentre is a radius limit, so dividing by outerRadiusScale turns it back into a
        // diameter: 400 x 300 with bottom 20 and scale 0.5 gives reserve 46, radius max(150 - 46,
        // 48) = 104, and min(300, 208) = 208.
        float byCentre = Math.max(height / 2.0f - reserve, MIN_FITTED_RADIUS);
        return Math.min(base, byCentre / style.outerRadiusScale);
    }

    private final WheelNavigator navigator;
    private final WheelStyle style;
    /**
     * Owns a capture that dispose() or freeBackdrop() releases.
     */
    private final FxFrostedBackdrop frostedBackdrop = new FxFrostedBackdrop();

    private boolean dismissOnConfirm;
    /**
     * Called with widget-relative mouse coordinates; the default blocks nothing.
     */
    private BiPredicate<Integer, Integer> selectionBlocker = (x, y) -> false;
    private KeyBinding holdKey;
    /**
     * Defaults to confirming the slot under the cursor when the hold key is let go.
     */
    private Runnable holdRelease = this::confirm;

    private int room;
    private int roomAbove;

    /**
     * Set once per widget; restart() leaves it alone, so entering a submenu does not rearm the
     * release action.
     */
    private boolean holdReleased;
    /**
     * Start of the open delay, then of the open animation once it begins, then of the close
     * animation after dismiss().
     */
    private long displayTime;
    private boolean animationStarted;
    private boolean dismissing;
    private boolean finished;

    /**
     * -1 means nothing selectable is under the cursor.
     */
    private int selected = -1;
    private float highlightAngle;
    private long selectedSince;

    /**
     * NaN while the cursor is outside, blocked or inside the dead zone; the hover chevron and
     * right click read it.
     */
    private float mouseAngle = Float.NaN;

    /**
     * Scale of the last drawn frame, 0 when nothing was drawn this frame.
     */
    private float progress;

    /**
     * Times of the current and previous draw; their difference drives the highlight easing.
     */
    private long frameTime;
    private long lastFrameTime;

    private float centerX;
    private float centerY;
    private float innerRadius;
    private float outerRadius;
    /**
     * Ranges from just above 0 up to 1; see DETAIL_REFERENCE_RADIUS.
     */
    private float detailScale = 1.0f;

    /**
     * Kept from draw() because renderIcons needs them to draw each icon.
     */
    private ModularGuiContext drawContext;
    private WidgetTheme drawTheme;

    public WheelWidget(WheelMenuModel model, WheelOpenMode openMode) {
        this.navigator = new WheelNavigator(model, openMode);
        this.style = model.style();
        // Starts the open delay from construction time.
        restart();
    }

    /** Close the wheel after a confirm that opens no submenu, and on escape when there is no level to go back to. */
    public WheelWidget dismissOnConfirm(boolean dismiss) {
        // Also makes escape on a dismissing wheel report itself as handled.
        this.dismissOnConfirm = dismiss;
        return this;
    }

    /** Mouse positions at which hovering must not select a slot. */
    public WheelWidget selectionBlocker(BiPredicate<Integer, Integer> blocker) {
        // A null blocker is rejected here so updateSelection never has to check for it.
        this.selectionBlocker = Objects.requireNonNull(blocker, "selectionBlocker");
        return this;
    }

    /** The key a hold wheel is attached to; its release runs the hold-release action. */
    public WheelWidget holdKey(KeyBinding key) {
        // Null leaves the hold watchdog in onUpdate disabled.
        this.holdKey = key;
        return this;
    }

    public WheelWidget onHoldRelease(Runnable action) {
        this.holdRelease = Objects.requireNonNull(action, "holdRelease");
        return this;
    }

    /** Pixels reserved below this wheel. */
    public WheelWidget room(int room) {
        // Negative values are clamped to 0, which fitSize treats as no reservation.
        this.room = Math.max(0, room);
        return this;
    }

    public int room() {
        return room;
    }

    public WheelWidget roomAbove(int room) {
        this.roomAbove = Math.max(0, room);
        return this;
    }

    public int roomAbove() {
        return roomAbove;
    }

    public WheelNavigator navigator() {
        return navigator;
    }

    /** Whether the wheel should no longer be shown or receive input. */
    public boolean isDismissed() {
        return dismissing || finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public float progress() {
        return progress;
    }

    /**
     * Closes the wheel. Once it is on screen it closes gradually; a wheel that was never on screen finishes
     * immediately.
     */
    public void dismiss() {
        // A second dismiss() during the close animation takes the else branch and ends the wheel
        // at once.
        if (finished) {
            return;
        }
        long now = Minecraft.func_71386_F();
        // A wheel still inside its open delay has nothing on screen to animate away, so it
        // finishes without a close animation.
        if (!dismissing && shouldRender(now)) {
            // displayTime now marks the close start that render() counts down from.
            this.displayTime = now;
            this.dismissing = true;
        } else {
            this.finished = true;
        }
    }

    public void confirm() {
        if (isDismissed()) {
            return;
        }
        // selected may be -1 here; the navigator decides what confirming no slot means.
        WheelNavigator.Outcome outcome = navigator.confirm(selected);
        if (outcome == WheelNavigator.Outcome.SUBMENU) {
            // Opening a submenu keeps the wheel up and replays the open animation for the new
            // level.
            restart();
        } else if (dismissOnConfirm) {
            dismiss();
        }
    }

    /**
     * Left click confirms (a hold wheel with nothing selected ignores it); right click is handed to the
     * navigator.
     */
    public boolean press(int mouseButton) {
        if (isDismissed()) {
            return false;
        }
        if (mouseButton == 1) {
            // The slot under the cursor, not the selected one: display entries are never selected.
            return navigator.rightClick(Float.isNaN(mouseAngle) ? -1 : slotAt(mouseAngle, navigator.slotCount()));
        }
        if (mouseButton != 0) {
            return false;
        }
        // Releasing or clicking in an empty spot of a hold wheel should not fire a choice.
        if (navigator.openMode() == WheelOpenMode.HOLD && selected < 0) {
            return false;
        }
        confirm();
        return true;
    }

    /** Escape steps back up the submenu chain, dismissing when stepping back is not offered. */
    public boolean back() {
        if (isDismissed()) {
            // A self-dismissing wheel keeps swallowing escape while it closes, so the host does
            // not act on it too.
            return dismissOnConfirm;
        }
        // The navigator moved up a level, so the wheel reopens on it.
        if (navigator.back()) {
            restart();
            return true;
        }
        if (dismissOnConfirm) {
            dismiss();
            return true;
        }
        return false;
    }

    /** Turn one page; the same gesture on a single-page wheel must pass through to its host. */
    public boolean scroll(int direction) {
        // Single-page wheels return false so the host can use the scroll itself.
        if (navigator.pageCount() <= 1) {
            return false;
        }
        // A multi-page wheel consumes the scroll even while closing or when the page does not
        // change.
        if (!isDismissed() && navigator.turnPage(direction)) {
            restart();
        }
        return true;
    }

    /** Release the frosted backdrop. */
    public void freeBackdrop() {
        frostedBackdrop.close();
    }

    @Override
    public void dispose() {
        // The backdrop is released before the superclass tears the widget down.
        freeBackdrop();
        super.dispose();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // Fires once, the first update after the key check fails, and never after the wheel has
        // started closing.
        if (holdKey != null && !holdReleased && !isDismissed() && !GameSettings.func_100015_a(holdKey)) {
            holdReleased = true;
            holdRelease.run();
        }
    }

    @Override
    public Interactable.Result onMousePressed(int mouseButton) {
        return press(mouseButton) ? Interactable.Result.SUCCESS : Interactable.Result.IGNORE;
    }

    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        // The direction's modifier is passed as the page step.
        return scroll(scrollDirection.modifier);
    }

    public Interactable.Result onKeyPressed(char typedChar, int keyCode) {
        // Only escape is handled, and only when back() consumes it.
        return keyCode == Keyboard.KEY_ESCAPE && back() ? Interactable.Result.SUCCESS : Interactable.Result.IGNORE;
    }

    private void restart() {
        // Resets all per-level state; animationStarted false makes shouldRender wait openDelayMs
        // again from now.
        long now = Minecraft.func_71386_F();
        displayTime = now;
        animationStarted = false;
        dismissing = false;
        finished = false;
        selected = -1;
        // With no selection, highlightAngle is only a placeholder until setSelected jumps it.
        highlightAngle = 0.0f;
        selectedSince = now;
        lastFrameTime = now;
        mouseAngle = Float.NaN;
    }

    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        this.drawContext = context;
        this.drawTheme = widgetTheme.getTheme();
        // On the first draw both times are equal, so the highlight eases by zero frames.
        this.lastFrameTime = frameTime == 0L ? Minecraft.func_71386_F() : frameTime;
        this.frameTime = Minecraft.func_71386_F();

        // A changed menu invalidates the current selection.
        if (navigator.refresh()) {
            selected = -1;
        }
        // Layout reads the area, so it runs every frame before hit testing.
        layout();

        if (!dismissing && !finished) {
            updateSelection(context.getMouseX(), context.getMouseY());
        }

        // render() sets progress only when it actually draws a frame.
        this.progress = 0.0f;
        // The attributes pushed here cover what FxShapes and the icon and font drawing change, and
        // the finally pops them even if rendering throws.
        GL11.glPushAttrib(GL11.GL_TEXTURE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT
                | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
        try {
            FxShapes.prepareState();
            render();
        } finally {
            GL11.glPopAttrib();
        }
    }

    private void layout() {
        float width = getArea().w();
        float height = getArea().h();
        float size = fitSize(width, height, room, roomAbove, style);
        // The centre is in widget-local coordinates, the same space as the mouse position tested
        // in updateSelection.
        this.centerX = width / 2.0f;
        this.centerY = height / 2.0f;
        this.outerRadius = size * style.outerRadiusScale;
        // An outer radius of 32 gives 0.5; 128 is capped at 1.
        this.detailScale = Math.min(1.0f, outerRadius / DETAIL_REFERENCE_RADIUS);
        // The inner radius never falls below the style minimum scaled by detailScale, so tiny
        // wheels keep a usable centre.
        this.innerRadius = Math.max(size * style.innerRadiusScale, style.minInnerRadius * detailScale);
    }

    private void updateSelection(int mouseX, int mouseY) {
        float dx = mouseX - centerX;
        float dy = mouseY - centerY;
        // Comparing squared distances avoids a square root; a dead zone of 10 at detailScale 0.5
        // needs a distance of at least 5.
        float deadZone = style.deadZone * detailScale;
        // Only a cursor inside this widget, outside blocked positions and beyond the dead zone selects.
        boolean hovered = mouseX >= 0 && mouseY >= 0 && mouseX < getArea().w() && mouseY < getArea().h()
                && !selectionBlocker.test(mouseX, mouseY)
                && dx * dx + dy * dy >= deadZone * deadZone;
        if (!hovered) {
            mouseAngle = Float.NaN;
            setSelected(-1);
            return;
        }
        mouseAngle = FxAngle.angleOf(dx, dy);
        int hover = slotAt(mouseAngle, navigator.slotCount());
        // Hovering a slot the navigator marks unselectable clears the selection instead of keeping
        // the previous one.
        setSelected(navigator.isSelectable(hover) ? hover : -1);
    }

    private void setSelected(int index) {
        if (selected == index) {
            return;
        }
        // The first selection jumps, otherwise the wedge sweeps in from a stale angle.
        if (selected < 0 && index >= 0) {
            // Later changes keep highlightAngle so renderHighlight can sweep it toward the new
            // slot.
            highlightAngle = slotAngle(index, navigator.slotCount());
        }
        selected = index;
        // Restarts the settle timing used by the sector highlight.
        selectedSince = frameTime;
    }

    private boolean shouldRender(long now) {
        // Once the animation has started it stays drawable until restart() clears the flag.
        return animationStarted || displayTime + style.openDelayMs <= now;
    }

    private void render() {
        if (dismissing) {
            // Runs from 1 down to 0 over closeAnimationMs counted from dismiss(). With 200 ms, 50
            // ms in gives 0.75; a frame in the dismiss millisecond gives 1. Anything outside (0, 1] ends the wheel on
            // this frame.
            float outAmount = (displayTime + style.closeAnimationMs - frameTime) / style.closeAnimationMs;
            // Catches both a finished close and a frame time earlier than the dismiss time.
            if (outAmount > 1.0f || outAmount <= 0.0f) {
                dismissing = false;
                finished = true;
                return;
            }
            renderFrame(FxEasing.easeOutQuad(outAmount), false);
            return;
        }
        if (finished || !shouldRender(frameTime)) {
            return;
        }
        // displayTime moves from the delay start to the first drawn frame, so the open animation
        // is timed from when it becomes visible.
        if (!animationStarted) {
            animationStarted = true;
            displayTime = frameTime;
        }
        // With openAnimationMs 200, 50 ms after the first frame remaining is 150 and the eased
        // input is 1 - 0.75 = 0.25.
        float remaining = displayTime + style.openAnimationMs - frameTime;
        if (remaining > 0.0f) {
            float t = FxEasing.easeOutQuad(1.0f - remaining / style.openAnimationMs);
            renderFrame(FxEasing.easeOutQuad(t), false);
        } else {
            // The full-open elements only appear after the open animation has run out.
            renderFrame(1.0f, true);
        }
    }

    /** {@code p} grows the wheel, {@code fullyOpen} gates the elements shown only once it is fully open. */
    private void renderFrame(float p, boolean fullyOpen) {
        // A zero scale draws nothing and leaves progress at 0.
        if (p <= 0.0f) {
            return;
        }
        progress = p;

        // Calls run back to front: backdrop, disc, separator, chevron, highlight, icons, title,
        // arrows.
        renderFrosted(p);

        FxShapes.disc(centerX, centerY, outerRadius * p, style.discColor);
        renderSeparator(p);
        if (fullyOpen) {
            renderHoverChevron();
        }
        if (navigator.isSelectable(selected)) {
            renderHighlight(p);
        }
        renderIcons(p);
        renderTitle(p);
        if (fullyOpen) {
            renderPageArrows();
        }
    }

    private void renderFrosted(float p) {
        float frostedRadius = outerRadius * p;
        // A non-frosted style or a zero radius skips both capture and drawing.
        if (!style.frosted || frostedRadius <= 0.0f) {
            return;
        }
        boolean captured = frostedBackdrop.capture(centerX, centerY, frostedRadius);
        // The capture may change GL state, so restore it before drawing on.
        FxShapes.prepareState();
        if (captured) {
            frostedBackdrop.disc(centerX, centerY, frostedRadius, style.frostedTint);
        }
    }

    private void renderSeparator(float p) {
        // The separator ring sits just outside the inner radius and grows with p like the disc.
        float radius = (innerRadius + SEPARATOR_GAP * detailScale) * p;
        float thickness = style.separatorThickness * detailScale;
        FxShapes.ring(centerX, centerY, radius - thickness / 2.0f, radius + thickness / 2.0f, style.lineColor);
    }

    private void renderHoverChevron() {
        if (Float.isNaN(mouseAngle)) {
            return;
        }
        // A small chevron just inside the inner ring, pointing toward the cursor.
        float length = HOVER_CHEVRON_SIZE * detailScale;
        float thickness = HOVER_CHEVRON_THICKNESS * detailScale;
        float fx = FxAngle.dirX(mouseAngle);
        float fy = FxAngle.dirY(mouseAngle);
        // The tip sits HOVER_CHEVRON_GAP inside the inner radius along the cursor direction.
        float tipRadius = innerRadius - HOVER_CHEVRON_GAP * detailScale;
        float tipX = centerX + fx * tipRadius;
        float tipY = centerY + fy * tipRadius;
        float baseX = tipX - fx * length;
        float baseY = tipY - fy * length;
        // (-fy, fx) is the unit direction turned a right angle, so the two segments form wings on
        // either side of the base point.
        float wing = length * 0.8f;
        FxShapes.segment(baseX - fy * wing, baseY + fx * wing, tipX, tipY, thickness, style.lineColor);
        FxShapes.segment(baseX + fy * wing, baseY - fx * wing, tipX, tipY, thickness, style.lineColor);
    }

    private void renderHighlight(float p) {
        int count = navigator.slotCount();
        float target = slotAngle(selected, count);
        // Frame steps are capped so a long stall does not count as many frames.
        float frames = Math.min(MAX_FRAME_STEPS, (frameTime - lastFrameTime) / FRAME_MS);
        // A lag of 4 moves a quarter of the remaining angle per frame, so 2 frames move 1 - 0.75
        // squared = 0.4375.
        float lerp = 1.0f - (float) Math.pow(1.0f - 1.0f / style.highlightLag, frames);
        // The signed difference is added so the highlight turns toward the target and the result
        // is folded back into a positive angle.
        highlightAngle = FxAngle.normalizePositive(highlightAngle + FxAngle.normalizeSigned(target - highlightAngle) * lerp);

        int color = style.highlightColor;
        if (style.highlight == WheelHighlight.ANNULAR_SECTOR) {
            // Before the settle delay the argument is negative; it reaches 1 at 700 ms after the
            // selection.
            float fadeIn = FxEasing.smoothStep(
                    (frameTime - selectedSince - SETTLE_DELAY_MS) / SETTLE_ANIMATION_MS);
            float expand = fadeIn * SETTLE_EXPAND * detailScale;
            // The colour's alpha byte runs from 20% before settling to 100% once settled.
            int alpha = Math.round((color >>> 24) * (0.2f + 0.8f * fadeIn));
            FxShapes.sector(centerX, centerY, (innerRadius + HIGHLIGHT_INNER_INSET * detailScale + expand) * p,
                    (outerRadius - HIGHLIGHT_OUTER_INSET * detailScale + expand) * p,
                    highlightAngle, 3.1415927f / count, (alpha << 24) | (color & 0xFFFFFF));
        } else {
            // The glow variant is centred on the ring's midpoint along the eased highlight angle.
            float radius = iconRadius() * p;
            FxShapes.glow(centerX + FxAngle.dirX(highlightAngle) * radius,
                    centerY + FxAngle.dirY(highlightAngle) * radius, ringWidth() * ICON_RATIO * p, color);
        }
    }

    private void renderIcons(float p) {
        // Halved and clamped: a ring width of 40 at p 1 gives 36, then 18, kept within 8 to 32.
        int iconSize = Math.max(1, Math.round(ringWidth() * ICON_RATIO * p));
        iconSize = Math.max(MIN_ICON_SIZE, Math.min(MAX_ICON_SIZE, iconSize / 2));
        float radius = iconRadius() * p;
        int count = navigator.slotCount();
        for (int i = 0; i < count; i++) {
            IDrawable icon = navigator.entry(i).icon();
            if (icon == null) {
                continue;
            }
            float angle = slotAngle(i, count);
            // Texture and white colour are set for each icon since the previous icon's drawing may
            // leave other state.
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            GL11.glPushMatrix();
            GL11.glTranslatef(centerX + FxAngle.dirX(angle) * radius, centerY + FxAngle.dirY(angle) * radius, 0.0f);
            // The matrix is translated to the slot, so the icon is drawn centred on the origin.
            icon.draw(drawContext, -iconSize / 2, -iconSize / 2, iconSize, iconSize, drawTheme);
            GL11.glPopMatrix();
        }
        // Restores the shape drawing state after the icons.
        FxShapes.prepareState();
    }

    /** Shrink {@code preferred} so the wrapped lines fit {@code boxWidth} x {@code boxHeight}. Never grows. */
    public static float fitScale(float preferred, int widest, int lines, int lineHeight, float boxWidth,
                                 float boxHeight) {
        // Nothing to measure leaves the preferred scale as is.
        if (widest <= 0 || lines <= 0) {
            return preferred;
        }
        // Preferred 1, widest 120, 2 lines of height 9 in an 80 x 50 box gives min(1, 80/120,
        // 50/18) = 0.667.
        return Math.min(preferred, Math.min(boxWidth / widest, boxHeight / ((float) lines * lineHeight)));
    }

    private void renderTitle(float p) {
        WheelEntry selectedEntry = navigator.entry(selected);
        if (selectedEntry == null) {
            return;
        }
        String text = selectedEntry.label();
        int alpha = Math.round(p * 255.0f);
        // Empty labels and nearly transparent frames are skipped.
        if (text.isEmpty() || alpha < 4) {
            return;
        }
        int shadowAlpha = style.textShadow ? Math.round(p * TEXT_SHADOW_ALPHA) : 0;
        float preferred = style.titleScale * detailScale;
        float boxWidth = 2.0f * innerRadius * TITLE_WIDTH;
        float boxHeight = 2.0f * innerRadius * TITLE_HEIGHT;
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        // No wrap ellipsis: long titles are shrunk to fit, not truncated.
        int wrapCount = Math.max(1, (int) (boxWidth / preferred));
        List<String> wrapped = new ObjectArrayList<>();
        int widest = 0;
        // Explicit line breaks in the label are kept, and each piece is wrapped on its own.
        for (String line : text.split("\n")) {
            for (Object wrappedLine : font.func_78271_c(line, wrapCount)) {
                wrapped.add((String) wrappedLine);
                widest = Math.max(widest, font.func_78256_a((String) wrappedLine));
            }
        }
        float effective = fitScale(preferred, widest, wrapped.size(), font.field_78288_b, boxWidth, boxHeight);

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        GL11.glPushMatrix();
        GL11.glTranslatef(centerX, centerY, 0.0f);
        GL11.glScalef(effective, effective, 1.0f);
        int lineHeight = font.field_78288_b;
        // Starts half the block height above the centre so the lines are centred vertically after
        // scaling.
        int top = -wrapped.size() * lineHeight / 2;
        for (int i = 0; i < wrapped.size(); i++) {
            String line = wrapped.get(i);
            // Each line is centred horizontally on its own width.
            int x = -font.func_78256_a(line) / 2;
            int y = top + i * lineHeight;
            // The shadow drops formatting codes so it stays a plain dark copy of the line.
            if (shadowAlpha >= 4) {
                font.func_78276_b(EnumChatFormatting.func_110646_a(line), x + 1, y + 1, shadowAlpha << 24);
            }
            font.func_78276_b(line, x, y, (alpha << 24) | (style.textColor & 0xFFFFFF));
        }
        GL11.glPopMatrix();
        FxShapes.prepareState();
    }

    private void renderPageArrows() {
        int pageIndex = navigator.pageIndex();
        boolean left = pageIndex > 0;
        boolean right = pageIndex < navigator.pageCount() - 1;
        if (!left && !right) {
            return;
        }
        // Both arrows bob toward and away from the wheel, at 2.2 radians per second with an
        // amplitude of 4 scaled by detailScale.
        float bob = (float) Math.sin(frameTime / 1000.0f * 2.2f) * 4.0f * detailScale;
        // 0.7071 places the arrows off the 45-degree points below the ring: an outer radius of 100
        // gives 70.71 + 26 = 96.71 from the centre on each axis.
        float corner = outerRadius * 0.7071f + PAGE_ARROW_OFFSET * detailScale;
        float y = centerY + corner;
        if (left) {
            pageChevron(centerX - corner + bob, y, true);
        }
        if (right) {
            pageChevron(centerX + corner - bob, y, false);
        }
    }

    private void pageChevron(float x, float y, boolean pointingLeft) {
        float arm = PAGE_CHEVRON_SIZE * detailScale;
        float thickness = PAGE_CHEVRON_THICKNESS * detailScale;
        // The sign of h sets the tip side: pointing left puts the tip at x - arm with both arm
        // ends at x + arm.
        float h = pointingLeft ? arm : -arm;
        FxShapes.segment(x + h, y - arm, x - h, y, thickness, style.lineColor);
        FxShapes.segment(x - h, y, x + h, y + arm, thickness, style.lineColor);
    }

    private float ringWidth() {
        return outerRadius - innerRadius;
    }

    private float iconRadius() {
        // The midpoint of the ring, where icons and the glow highlight sit.
        return (outerRadius + innerRadius) / 2.0f;
    }

}
