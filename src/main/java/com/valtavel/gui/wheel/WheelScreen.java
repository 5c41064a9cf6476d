package com.valtavel.gui.wheel;

import com.cleanroommc.modularui.api.IMuiScreen;
import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.RecipeViewerSettingsImpl;
import com.cleanroommc.modularui.widget.Widget;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

/**
 * A screen hosting a {@link WheelWidget} that closes itself once the wheel has finished. Create it with
 * {@link #tap(WheelMenuModel)} or {@link #hold(WheelMenuModel, KeyBinding)}; attach extra widgets around
 * the wheel with {@link #below(Widget, int)} / {@link #above(Widget, int)}; open with {@link #open()}.
 */
@SideOnly(Side.CLIENT)
public class WheelScreen extends ModularScreen {

    // whether the shared Closer has been registered on the FML bus
    private static boolean closerRegistered;

    /** The wheel widget this screen hosts; {@link #dismiss()} forwards to it. */
    private final WheelWidget widget;

    /** Widgets placed by {@link #below(Widget, int)} and {@link #above(Widget, int)}; {@link #hoveredExtra()} scans them. */
    private final List<Widget<?>> extras = new ObjectArrayList<>();

    /**
     * Pending request from openNext. It is null when nothing is pending, and only the first
     * request is kept until afterFrame runs it.
     */
    private Runnable next;

    /** Whether confirming leaves the wheel open; a hold release then dismisses instead of confirming. */
    private boolean keepOpen;

    /** Key that dismisses the wheel when pressed (see {@link #closeOnKey(KeyBinding)}). */
    private KeyBinding closeKey;

    protected WheelScreen(WheelMenuModel model, WheelOpenMode openMode, KeyBinding holdKey) {
        this(new WheelWidget(model, openMode), holdKey);
    }

    private WheelScreen(WheelWidget widget, KeyBinding holdKey) {
        // The panel has to exist before the super call, so it wraps the widget before the field is
        // assigned.
        super("valtavel", panel(widget));
        this.widget = widget;
        // no dark background behind the wheel
        this.drawDarkBackground(false);
        // while an extra is hovered the wheel does not select
        this.widget.dismissOnConfirm(true).selectionBlocker((x, y) -> hoveredExtra() != null);
        // Tap mode passes a null holdKey, so no release handler is installed.
        if (holdKey != null) {
            // hold mode: releasing the key is resolved by handleHoldRelease
            this.widget.holdKey(holdKey).onHoldRelease(this::handleHoldRelease);
        }
    }

    /** The panel filling the screen with the wheel widget as its only child. */
    private static ModularPanel panel(WheelWidget widget) {
        // The panel never runs its own open animation; only the wheel's progress animates.
        ModularPanel panel = new ModularPanel("wheel") {

            @Override
            public boolean shouldAnimate() {
                return false;
            }
        };
        return panel.full()
                .disableThemeBackground(true)
                .disableHoverBackground()
                .child(widget.full());
    }

    /** Creates a screen whose wheel opens in tap mode. */
    public static WheelScreen tap(WheelMenuModel model) {
        return new WheelScreen(model, WheelOpenMode.TAP, null);
    }

    /** Creates a screen whose wheel opens in hold mode; releasing {@code holdKey} resolves the selection. */
    public static WheelScreen hold(WheelMenuModel model, KeyBinding holdKey) {
        return new WheelScreen(model, WheelOpenMode.HOLD, holdKey);
    }

    /** Opens the screen through {@link ClientGUI} with the recipe viewer disabled; registers the
     * {@link Closer} on first use. */
    public void open() {
        // This static flag is set once per client session and the Closer is never unregistered.
        // The Closer only acts while a WheelScreen is shown.
        if (!closerRegistered) {
            closerRegistered = true;
            FMLCommonHandler.instance().bus().register(new Closer());
        }
        RecipeViewerSettingsImpl recipeViewer = new RecipeViewerSettingsImpl();
        recipeViewer.disable();
        ClientGUI.open(this, recipeViewer);
    }

    /** Confirming a slice no longer dismisses the wheel; a hold release, and Escape when the wheel cannot
     * step back, dismiss it instead. */
    public WheelScreen keepOpenOnConfirm() {
        this.keepOpen = true;
        this.widget.dismissOnConfirm(false);
        return this;
    }

    /** Pressing this key (ignoring key repeats) dismisses the wheel. */
    public WheelScreen closeOnKey(KeyBinding key) {
        this.closeKey = key;
        return this;
    }

    /**
     * Places {@code extra} horizontally centered just below the wheel, {@code gap} pixels under it. The
     * extra is enabled only while the wheel is visible.
     */
    public WheelScreen below(Widget<?> extra, int gap) {
        return below(extra, gap, 0);
    }

    /** {@link #below(Widget, int)} with the extra horizontally shifted from centered by {@code xShift}
     * pixels. */
    public WheelScreen below(Widget<?> extra, int gap, int xShift) {
        extra.leftRelOffset(0.5f, xShift)
                .topRel(this::belowWheel, gap, 0)
                .setEnabledIf(w -> widget.progress() > 0);
        extras.add(extra);
        getMainPanel().child(extra);
        return this;
    }

    /**
     * Places two equal-width extras just below the wheel as a centered pair: both tops sit like
     * {@link #below(Widget, int)} and they are mirrored about the panel's vertical center line.
     */
    public WheelScreen belowPair(Widget<?> left, Widget<?> right, int gap, int width, int horizontalGap) {
        // Integer division drops odd pixels. With width 40 and horizontalGap 6, xShift is 23, so
        // the two centers are 46 apart and there are 6 pixels between the widgets' edges. With
        // horizontalGap 7, xShift is still 23.
        int xShift = (width + horizontalGap) / 2;
        return below(left, gap, -xShift).below(right, gap, xShift);
    }

    /** Places {@code extra} horizontally centered just above the wheel, {@code gap} pixels over it, with the
     * visibility of {@link #below(Widget, int)}. */
    public WheelScreen above(Widget<?> extra, int gap) {
        return above(extra, gap, 0);
    }

    /** {@link #above(Widget, int)} with the extra horizontally shifted from centered by {@code xShift}
     * pixels. */
    public WheelScreen above(Widget<?> extra, int gap, int xShift) {
        // belowWheel gives h/2 + r as a fraction. Measured from the bottom edge instead, that same
        // fraction lands on the wheel's top edge. For example, with h = 240 and r = 80, the
        // fraction is 200/240, which is 40 px from the top.
        extra.leftRelOffset(0.5f, xShift)
                .bottomRel(this::belowWheel, gap, 0)
                .setEnabledIf(w -> widget.progress() > 0);
        extras.add(extra);
        getMainPanel().child(extra);
        return this;
    }

    /**
     * Places two equal-width extras just above the wheel as a centered pair: both bottoms sit like
     * {@link #above(Widget, int)} and they are mirrored about the panel's vertical center line.
     */
    public WheelScreen abovePair(Widget<?> left, Widget<?> right, int gap, int width, int horizontalGap) {
        int xShift = (width + horizontalGap) / 2;
        return above(left, gap, -xShift).above(right, gap, xShift);
    }

    /** Reserves room below the wheel so it renders smaller and extras below fit on the screen; see
     * {@link WheelWidget#room(int)}. */
    public WheelScreen roomBelow(int room) {
        widget.room(room);
        return this;
    }

    /** Reserves room above the wheel so it renders smaller and extras above fit on the screen; see
     * {@link WheelWidget#roomAbove(int)}. */
    public WheelScreen roomAbove(int room) {
        widget.roomAbove(room);
        return this;
    }

    /**
     * The distance from the panel edge to the far edge of the wheel, as a fraction of panel height.
     * Evaluated each layout pass so extras track the wheel's size.
     */
    private double belowWheel() {
        float panelWidth = getMainPanel().getArea().w(), panelHeight = getMainPanel().getArea().h();
        // Before the first layout the height can be zero; returning 0 avoids dividing by it.
        if (panelHeight <= 0) return 0;
        WheelStyle style = widget.navigator().model().style();
        double contentBottom = panelHeight / 2.0
                + WheelWidget.fitSize(panelWidth, panelHeight, widget.room(), widget.roomAbove(), style)
                        * style.outerRadiusScale;
        return contentBottom / panelHeight;
    }

    /** The first enabled extra under the mouse, or null. */
    protected Widget<?> hoveredExtra() {
        for (Widget<?> extra : extras) {
            if (extra.isEnabled() && extra.isHovering()) return extra;
        }
        return null;
    }

    /** Resolves a hold-mode release: with keep-open the wheel dismisses; otherwise a hovered interactable
     * extra gets a left click, else the wheel confirms. */
    protected void handleHoldRelease() {
        if (keepOpen) {
            widget.dismiss();
        } else if (hoveredExtra() instanceof Interactable interactable) {
            // Button 0 is a left click.
            interactable.onMousePressed(0);
        } else {
            widget.confirm();
        }
    }

    /** Dismisses the wheel. */
    public void dismiss() {
        widget.dismiss();
    }

    /**
     * Closes the screen once the wheel has finished; does nothing otherwise or when the screen is no
     * longer active.
     */
    public void closeIfFinished() {
        // The isActive check keeps an end-of-frame call and a tick call from closing a screen that
        // is no longer shown.
        if (widget.isFinished() && isActive()) close();
    }

    /**
     * Schedules {@code nextOpen} to run at the end of the current frame; the first request wins until it
     * has run.
     */
    public void openNext(Runnable nextOpen) {
        if (next == null) next = nextOpen;
    }

    /**
     * The end-of-frame step: runs the pending {@link #openNext} request, or otherwise closes the screen
     * if the wheel has finished.
     */
    private void afterFrame() {
        // The request is cleared before it runs, so the runnable can queue another openNext. On a
        // frame that runs a request, closeIfFinished is skipped.
        Runnable nextOpen = next;
        next = null;
        if (nextOpen != null) nextOpen.run();
        else closeIfFinished();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // close the screen once the wheel has finished
        closeIfFinished();
    }

    @Override
    public void onClose() {
        widget.freeBackdrop();
    }

    /**
     * Presses over an extra go to the panel; otherwise the wheel handles the press first.
     */
    @Override
    public boolean onMousePressed(int mouseButton) {
        // Extras are checked first, so the wheel never receives a press aimed at an extra.
        if (hoveredExtra() != null) return super.onMousePressed(mouseButton);
        return widget.press(mouseButton) || super.onMousePressed(mouseButton);
    }

    @Override
    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        // Only the direction's modifier reaches the wheel; amount is ignored and every scroll is
        // consumed.
        widget.scroll(scrollDirection.modifier);
        return true;
    }

    @Override
    public boolean onKeyPressed(char typedChar, int keyCode) {
        // Key code 0 never counts as the close key.
        if (closeKey != null && keyCode != 0 && keyCode == closeKey.func_151463_i()) {
            // the close key is consumed; only a fresh press dismisses
            if (!Keyboard.isRepeatEvent()) dismiss();
            return true;
        }
        // Escape never reaches the super call, so it never closes the screen directly. Without
        // keepOpen, a failed back() does nothing.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Escape steps back in the wheel; a kept-open wheel that cannot step back is dismissed
            if (!widget.back() && keepOpen) dismiss();
            return true;
        }
        return super.onKeyPressed(typedChar, keyCode);
    }

    /** Registered on the FML bus once, on the first {@link #open()}. */
    public static class Closer {

        /**
         * At the end of each render tick, runs the end-of-frame step of the currently shown wheel screen.
         */
        @SubscribeEvent
        public void afterFrame(TickEvent.RenderTickEvent event) {
            // Render ticks fire in both START and END phases; only END runs the step, once per
            // frame.
            if (event.phase != TickEvent.Phase.END) return;
            // Only a shown IMuiScreen whose ModularScreen is a WheelScreen gets the step.
            if (Minecraft.func_71410_x().field_71462_r instanceof IMuiScreen mui
                    && mui.getScreen() instanceof WheelScreen wheel) {
                wheel.afterFrame();
            }
        }
    }
}
