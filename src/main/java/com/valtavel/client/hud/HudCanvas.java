package com.valtavel.client.hud;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.widget.IGuiAction;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.widget.Widget;
import com.valtavel.utils.TextRenderUtils;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.StatCollector;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.input.Keyboard;

/**
 * The live canvas the editor works on. It draws every element over a dimmed
 * game, outlines it, and takes the arrange gestures: dragging with snapping,
 * scrolling to scale, right-click to hide and keyboard nudges.
 */
@SideOnly(Side.CLIENT)
public class HudCanvas extends Widget<HudCanvas> implements Interactable {

    private static final String LANG = "valtavel.hud.editor.";

    private static final int HISTORY = 100;

    private static final int SHADE = 0x30000000;
    private static final int FRAME = 0x60FFFFFF;
    private static final int HIDDEN = 0x80808080;
    private static final int TEXT = 0xFFFFFFFF;

    private static final int LABEL_GAP = 11;
    private static final int LABEL_HEIGHT = 10;
    /** Room for the longest label, a name, and its scale, centred. */
    private static final int LABEL_WIDTH = 400;

    private final HudHistory<Map<String, HudLayout.Entry>> history = new HudHistory<>(HISTORY);

    private HudElement selected;
    private HudElement dragging;
    private Object dragGroup;
    private float grabX, grabY;
    /** Guide lines for the current gesture; NaN = not aligned on that axis. */
    private float guideX = Float.NaN, guideY = Float.NaN;
    private boolean showAll;
    private boolean dirty;
    /** Height of the strip kept clear for the editor's own buttons. */
    private int reserved;

    public HudCanvas() {
        disableThemeBackground(true);
        disableHoverThemeBackground(true);

        /* A drag ends with the button, so the gesture gets sealed the moment
           it lands. */
        listenGuiAction((IGuiAction.MouseReleased) button -> {
            // Only the left button ends a drag. Returning false leaves the release for other
            // listeners.
            if (button == 0) endDrag();
            return false;
        });
    }

    /**
     * Keep the top of the canvas free for the editor's buttons; labels that
     * would reach into this strip are drawn below their element instead.
     */
    public HudCanvas reserveTop(int height) {
        this.reserved = height;
        return this;
    }

    /* ---- state the buttons read and flip ---- */

    public HudElement selected() {
        return selected;
    }

    public void select(HudElement element) {
        // Selecting the element that is already selected does not mark the canvas dirty.
        if (selected == element) return;
        this.selected = element;
        this.dirty = true;
    }

    /**
     * Reads and clears in one step, so a second call returns false until something marks the
     * canvas dirty again.
     */
    public boolean takeDirty() {
        boolean was = dirty;
        dirty = false;
        return was;
    }

    public boolean showAll() {
        return showAll;
    }

    public void toggleShowAll() {
        showAll = !showAll;
        /* An element filtered out of view must not stay selected. */
        if (selected != null && !candidates().contains(selected)) select(null);
    }

    public List<HudElement> candidates() {
        return HudRegistry.candidates(showAll);
    }

    /* ---- history ---- */

    /**
     * Snapshot the layout for undo, then run the mutation.
     */
    public void change(Object group, Runnable mutation) {
        // The snapshot has to be taken before the mutation runs. Otherwise undo would bring back
        // the already changed layout.
        history.record(HudLayout::snapshot, group);
        mutation.run();
    }

    public void seal() {
        history.seal();
    }

    public boolean canUndo() {
        return history.canUndo();
    }

    public boolean canRedo() {
        return history.canRedo();
    }

    public void undo() {
        // The current layout is handed over so the history has the state to come back to.
        restore(history.undo(HudLayout.snapshot()));
    }

    public void redo() {
        restore(history.redo(HudLayout.snapshot()));
    }

    private void restore(Map<String, HudLayout.Entry> snapshot) {
        // Null means there was nothing to undo or redo. Layout and dirty flag are left as they
        // are.
        if (snapshot == null) return;
        HudLayout.restore(snapshot);
        this.dirty = true;
    }

    /* ---- reset ---- */

    public void resetAll() {
        change(null, HudLayout::reset);
        this.dirty = true;
    }

    public void resetSelected() {
        // Copied to a local so the null check and the reset act on the same element.
        HudElement element = selected;
        if (element == null) return;
        change(null, () -> HudLayout.resetElement(element));
        this.dirty = true;
    }

    public void rebuild() {
        this.dirty = true;
    }

    /**
     * Whether the element sits on the left half of the canvas.
     */
    public boolean onLeftHalf(HudElement element) {
        // Compares the placement's x, not the centre of the box, against half the canvas width.
        return place(element).x() < getArea().w() / 2f;
    }

    /* ---- geometry ---- */

    private int width() {
        return getArea().w();
    }

    private int height() {
        return getArea().h();
    }

    private HudLayout.Placement place(HudElement element) {
        return HudLayout.preview(element, width(), height());
    }

    private HudSnap.Box box(HudElement element) {
        HudLayout.Placement place = place(element);
        return HudSnap.Box.of(element, place.x(), place.y(), place.scale());
    }

    private HudElement elementAt(int mouseX, int mouseY) {
        HudElement best = null;
        // Starts at the largest float so the first box hit always wins the first comparison.
        float smallest = Float.MAX_VALUE;
        for (HudElement element : candidates()) {
            HudSnap.Box box = box(element);
            // Edges count as inside: a cursor exactly on minX or maxX hits.
            if (mouseX < box.minX() || mouseX > box.maxX()
                    || mouseY < box.minY() || mouseY > box.maxY()) {
                continue;
            }
            /* When boxes overlap, the smallest one wins. */
            float area = (box.maxX() - box.minX()) * (box.maxY() - box.minY());
            if (area < smallest) {
                smallest = area;
                best = element;
            }
        }
        return best;
    }

    private List<HudSnap.Box> others(HudElement moving) {
        List<HudSnap.Box> others = new ObjectArrayList<>();
        for (HudElement element : candidates()) {
            // The moving element is skipped so it cannot snap to itself. Hidden elements are not
            // snap targets either.
            if (element == moving || HudLayout.hidden(element)) continue;
            others.add(box(element));
        }
        return others;
    }

    /* ---- input ---- */

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        int mouseX = getContext().getMouseX();
        int mouseY = getContext().getMouseY();
        HudElement element = elementAt(mouseX, mouseY);

        if (mouseButton == 0) {
            // Seals whatever gesture came before, so this press can never merge into an earlier
            // undo step.
            endDrag();
            select(element);
            if (element != null) {
                HudLayout.Placement place = place(element);
                dragging = element;
                // A fresh object per press gives every move of this one drag the same undo group,
                // so the whole gesture undoes as one step. The next press creates another object
                // and starts a separate step.
                dragGroup = new Object();
                // The offset between the cursor and the element's position stays fixed for the
                // whole drag, so the element does not jump to put its corner under the cursor.
                grabX = mouseX - place.x();
                grabY = mouseY - place.y();
            }
            return Result.SUCCESS;
        }
        if (mouseButton == 1 && element != null) {
            change(null, () -> HudLayout.toggle(element));
            return Result.SUCCESS;
        }
        return Result.IGNORE;
    }

    @Override
    public void onMouseDrag(int mouseButton, long timeSinceClick) {
        if (dragging == null || mouseButton != 0) return;

        HudElement moving = dragging;
        HudLayout.Placement place = place(moving);
        float x = getContext().getMouseX() - grabX;
        float y = getContext().getMouseY() - grabY;

        // Guides are cleared on every move, so with alt held (no snapping) no stale lines stay
        // from an earlier frame.
        guideX = Float.NaN;
        guideY = Float.NaN;
        if (!Interactable.hasAltDown()) {
            HudSnap.Snap snap = HudSnap.snap(
                    HudSnap.Box.of(moving, x, y, place.scale()),
                    others(moving), width(), height(), HudSnap.RANGE);
            x = snap.x();
            y = snap.y();
            guideX = snap.guideX();
            guideY = snap.guideY();
        }

        /* Clamp after snapping so the element stays on the canvas. */
        float toX = HudLayout.clampX(moving, x, place.scale(), width());
        float toY = HudLayout.clampY(moving, y, place.scale(), height());
        // A drag that lands on the current position records nothing, so holding the mouse still
        // adds no undo entries.
        if (toX == place.x() && toY == place.y()) return;

        change(dragGroup, () -> HudLayout.move(moving, toX, toY, width(), height()));
    }

    private void endDrag() {
        dragging = null;
        guideX = Float.NaN;
        guideY = Float.NaN;
        history.seal();
    }

    @Override
    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        // Scaling is refused mid-drag, and returning false leaves the scroll for other widgets.
        if (dragging != null) return false;

        HudElement element = elementAt(getContext().getMouseX(), getContext().getMouseY());
        if (element == null) return false;

        /* Grouped per element in the undo history. */
        change("scale:" + element.id, () -> HudLayout.rescale(element, scrollDirection.isUp() ? 1 : -1));
        return true;
    }

    /**
     * Handles a key forwarded by the screen: ctrl-z undoes, ctrl-shift-z and
     * ctrl-y redo, arrows nudge the selection (shift for larger steps) and
     * escape deselects.
     *
     * @return whether the key was used.
     */
    public boolean key(int keyCode) {
        boolean shift = Interactable.hasShiftDown();

        /* Undo is not about selection, so it works with nothing selected. */
        if (Interactable.hasControlDown() && (keyCode == Keyboard.KEY_Z || keyCode == Keyboard.KEY_Y)) {
            /* ctrl-z and ctrl-shift-z; ctrl-y always redoes. */
            if (keyCode == Keyboard.KEY_Y || shift) redo();
            else undo();
            return true;
        }
        if (selected == null) return false;

        int step = HudSnap.nudge(shift);
        switch (keyCode) {
            case Keyboard.KEY_ESCAPE -> select(null);                       /* esc deselects */
            case Keyboard.KEY_LEFT -> nudge(-step, 0);
            case Keyboard.KEY_RIGHT -> nudge(step, 0);
            case Keyboard.KEY_UP -> nudge(0, -step);
            case Keyboard.KEY_DOWN -> nudge(0, step);
            default -> { return false; }
        }
        return true;
    }

    private void nudge(int dx, int dy) {
        HudElement element = selected;
        HudLayout.Placement place = place(element);
        float[] to = HudSnap.nudged(element, place, dx, dy, width(), height());
        // A nudge that the edge of the canvas blocks adds no history entry.
        if (to[0] == place.x() && to[1] == place.y()) return;
        // Keyed per element, like scaling, so nudges of different elements stay in separate
        // groups.
        change("nudge:" + element.id, () -> HudLayout.move(element, to[0], to[1], width(), height()));
    }

    /* ---- drawing ---- */

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        int width = width();
        int height = height();
        int guide = HudColor.guide();
        int selection = HudColor.selection();

        /* Dim the game behind the editing surface. */
        GuiDraw.drawRect(0, 0, width, height, SHADE);

        /* Snap guide lines. */
        if (!Float.isNaN(guideX)) GuiDraw.drawRect(Math.round(guideX), 0, 1, height, guide);
        if (!Float.isNaN(guideY)) GuiDraw.drawRect(0, Math.round(guideY), width, 1, guide);

        // While dragging, the dragged element counts as hovered even when the cursor has left its
        // box.
        HudElement hovered = dragging != null ? dragging : elementAt(context.getMouseX(), context.getMouseY());
        List<HudElement> candidates = candidates();
        /* Previews only run when there is a player; otherwise only the boxes
           and labels are drawn. */
        boolean player = Minecraft.func_71410_x().field_71439_g != null;

        for (HudElement element : candidates) {
            boolean hidden = HudLayout.hidden(element);

            // Hidden elements get only their outline, with no preview.
            if (!hidden && player) element.preview(place(element), context.getPartialTicks());

            /* Hovered and selected elements use the selection colour; the
               selected one also gets a thicker frame. */
            int color = (element == hovered || element == selected)
                    ? selection
                    : (hidden ? HIDDEN : FRAME);
            outline(box(element), color, element == selected);
        }

        /* A single label: the hovered element, else the selected one. */
        if (hovered != null) label(hovered);
        else if (selected != null) label(selected);

        if (candidates.isEmpty()) {
            // Centred on the canvas: half a label height above the middle row, so the text sits
            // vertically centred.
            text(StatCollector.func_74838_a(LANG + "empty"), width / 2, height / 2 - LABEL_HEIGHT / 2);
        }
    }

    private static void outline(HudSnap.Box box, int color, boolean thick) {
        int x0 = Math.round(box.minX());
        int y0 = Math.round(box.minY());
        int x1 = Math.round(box.maxX());
        int y1 = Math.round(box.maxY());
        // Both frame widths are drawn inside the box: the right and bottom edges are moved in by
        // the line width.
        int line = thick ? 2 : 1;

        GuiDraw.drawRect(x0, y0, x1 - x0, line, color);
        GuiDraw.drawRect(x0, y1 - line, x1 - x0, line, color);
        GuiDraw.drawRect(x0, y0, line, y1 - y0, color);
        GuiDraw.drawRect(x1 - line, y0, line, y1 - y0, color);
    }

    /** One centred line per element: name, scale, and whether it is hidden. */
    private void label(HudElement element) {
        String text = StatCollector.func_74838_a(element.lang())
                + " \u00d7" + String.format(Locale.ROOT, "%.1f", HudLayout.scale(element));
        if (HudLayout.hidden(element)) {
            text += " " + StatCollector.func_74838_a(LANG + "hidden");
        }

        HudSnap.Box box = box(element);
        int x = Math.round((box.minX() + box.maxX()) / 2f);
        int y = Math.round(box.minY()) - LABEL_GAP;
        /* Below the box when the label would reach into the reserved strip. */
        if (y < reserved) y = Math.round(box.maxY()) + 3;
        text(text, x, y);
    }

    private static void text(String text, int centerX, int y) {
        // The label area is LABEL_WIDTH wide and centred on centerX. With centerX 200 it runs from
        // x 0 to 400, so it can reach past the canvas edges.
        TextRenderUtils.drawTextLine(text,
                centerX - LABEL_WIDTH / 2, y, LABEL_WIDTH, LABEL_HEIGHT,
                Alignment.Center, TEXT, true);
    }
}
