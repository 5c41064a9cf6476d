// Stand-in for ModularUI2's screen.ModularScreen (mui-core): a main panel with its theme, layout, drawing, input and updates.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.api.IMuiScreen;
import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.widget.IFocusedWidget;
import com.cleanroommc.modularui.api.widget.IGuiAction;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widget.sizer.Area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class ModularScreen {

    private final String owner;
    /**
     * This stub holds only the one main panel, while ModularUI2's screen keeps a panel manager
     * that can open further panels over it.
     */
    private final ModularPanel mainPanel;
    private final ModularGuiContext context;
    private final Area screenArea = new Area();
    private String themeId;
    private ITheme frameTheme;
    private boolean darkBackground = true;
    private IMuiScreen host;
    private boolean closed;
    private Interactable pressed;
    private RecipeViewerSettingsImpl recipeViewerSettings = new RecipeViewerSettingsImpl();
    private ModularContainer container;

    public ModularScreen(String owner, ModularPanel mainPanel) {
        this.owner = owner;
        this.mainPanel = mainPanel;
        this.context = new ModularGuiContext(this);
        mainPanel.setScreen(this);
    }

    /** The ModularScreen shown as Minecraft's current screen, or null. */
    public static ModularScreen getCurrent() {
        return Minecraft.func_71410_x().field_71462_r instanceof IMuiScreen mui ? mui.getScreen() : null;
    }

    public ModularPanel getMainPanel() {
        return mainPanel;
    }

    public ModularGuiContext getContext() {
        return context;
    }

    public Area getScreenArea() {
        return screenArea;
    }

    public ModularScreen useTheme(String themeId) {
        this.themeId = themeId;
        return this;
    }

    public ModularScreen drawDarkBackground(boolean darkBackground) {
        this.darkBackground = darkBackground;
        return this;
    }

    /** The theme chosen by useTheme, else the one mapped to this screen (owner:panel), else the default. */
    public ITheme getCurrentTheme() {
        if (frameTheme != null) return frameTheme;
        return themeId != null ? IThemeApi.get().getTheme(themeId)
                : IThemeApi.get().getThemeForScreen(owner, mainPanel.getName());
    }

    /* ---- lifecycle ---- */

    /** Called by {@link com.cleanroommc.modularui.factory.ClientGUI} when the screen is shown. */
    public void construct(IMuiScreen host, RecipeViewerSettingsImpl settings, ModularContainer container) {
        this.host = host;
        this.recipeViewerSettings = settings;
        this.container = container;
        this.closed = false;
        forEachWidget(mainPanel, widget -> ((Widget<?>) widget).checkEnabled());
    }

    public void onResize(int width, int height) {
        screenArea.set(0, 0, width, height);
    }

    public boolean isActive() {
        return !closed && host != null && Minecraft.func_71410_x().field_71462_r == host;
    }

    public void close() {
        if (closed) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (host != null && mc.field_71462_r == host) mc.func_147108_a(null);
        onCloseInternal();
    }

    /** Runs once when the screen goes away: the onClose hook, then every widget's dispose. */
    public void onCloseInternal() {
        if (closed) return;
        closed = true;
        pressed = null;
        context.focus(null);
        onClose();
        forEachWidget(mainPanel, IWidget::dispose);
    }

    /** Hook for subclasses. */
    public void onClose() {}

    /** Every tick: enabled conditions are re-checked and every widget's onUpdate runs. */
    public void onUpdate() {
        forEachWidget(mainPanel, widget -> {
            ((Widget<?>) widget).checkEnabled();
            widget.onUpdate();
        });
    }

    private static void forEachWidget(IWidget widget, Consumer<IWidget> action) {
        action.accept(widget);
        for (IWidget child : new ArrayList<>(widget.getChildren())) forEachWidget(child, action);
    }

    /* ---- frame ---- */

    public void layout() {
        mainPanel.resize(screenArea.w(), screenArea.h());
        mainPanel.layoutChildren();
    }

    /** One frame: layout, then background, then the tree (and the hovered widget's tooltip). */
    public void render(int mouseX, int mouseY, float partialTicks) {
        context.updateMouse(mouseX, mouseY);
        context.setPartialTicks(partialTicks);
        frameTheme = null;
        frameTheme = getCurrentTheme();
        try {
            layout();
            updateHovered();
            if (darkBackground) GuiDraw.drawRect(0, 0, screenArea.w(), screenArea.h(), 0xC0101010, 0xC0101010, 0xD0101010, 0xD0101010);
            if (mainPanel.isEnabled()) mainPanel.drawTree(context);
            if (context.getHovered() instanceof Widget<?> hovered) {
                RichTooltip tooltip = hovered.getTooltip();
                if (tooltip != null && !tooltip.isEmpty()) tooltip.draw(mouseX, mouseY, screenArea.w(), screenArea.h());
            }
        } finally {
            frameTheme = null;
        }
    }

    /** Enabled widgets under the mouse, topmost first. */
    public List<IWidget> getWidgetsUnderMouse() {
        List<IWidget> found = new ArrayList<>();
        collect(mainPanel, found);
        Collections.reverse(found);
        return found;
    }

    private void collect(IWidget widget, List<IWidget> found) {
        if (!widget.isEnabled()) return;
        Widget<?> w = (Widget<?>) widget;
        boolean inside = w.isBelowMouse(context);
        if (inside) found.add(widget);
        if (w.clipsChildren() && !inside) return;
        for (IWidget child : widget.getChildren()) collect(child, found);
    }

    public void updateHovered() {
        context.setHovered(null);
        for (IWidget widget : getWidgetsUnderMouse()) {
            if (widget.canHover()) {
                context.setHovered(widget);
                return;
            }
        }
    }

    private void handling(IWidget widget) {
        Widget<?> w = (Widget<?>) widget;
        context.setOrigin(w.absX(), w.absY());
    }

    /* ---- input: the host screen calls these with the mouse already set ---- */

    public void setMouse(int mouseX, int mouseY) {
        context.updateMouse(mouseX, mouseY);
        updateHovered();
    }

    private List<IWidget> allWidgets() {
        List<IWidget> all = new ArrayList<>();
        forEachWidget(mainPanel, all::add);
        return all;
    }

    /** A press goes to the screen-wide press listeners, then to the widgets under the mouse, topmost first. */
    public boolean onMousePressed(int mouseButton) {
        for (IWidget widget : allWidgets()) {
            for (IGuiAction action : ((Widget<?>) widget).getGuiActions()) {
                if (action instanceof IGuiAction.MousePressed press) {
                    handling(widget);
                    if (press.press(mouseButton)) return true;
                }
            }
        }
        IWidget focus = null;
        boolean handled = false;
        for (IWidget widget : getWidgetsUnderMouse()) {
            if (!(widget instanceof Interactable interactable)) continue;
            handling(widget);
            Interactable.Result result = interactable.onMousePressed(mouseButton);
            if (result == Interactable.Result.IGNORE) continue;
            if (result == Interactable.Result.STOP) break;
            handled = true;
            if (result == Interactable.Result.SUCCESS) {
                pressed = interactable;
                if (widget instanceof IFocusedWidget) focus = widget;
                break;
            }
        }
        setFocus(focus);
        return handled;
    }

    private void setFocus(IWidget widget) {
        IWidget old = context.getFocusedWidget();
        if (old == widget) return;
        context.focus(widget);
        if (old instanceof IFocusedWidget focused) focused.onRemoveFocus(context);
        if (widget instanceof IFocusedWidget focused) focused.onFocus(context);
    }

    public void removeFocus(IWidget widget) {
        if (context.isFocused(widget)) setFocus(null);
    }

    /** A release goes to every screen-wide release listener, then to the widget last pressed. */
    public boolean onMouseRelease(int mouseButton) {
        boolean handled = false;
        for (IWidget widget : allWidgets()) {
            for (IGuiAction action : ((Widget<?>) widget).getGuiActions()) {
                if (action instanceof IGuiAction.MouseReleased release) {
                    handling(widget);
                    handled |= release.release(mouseButton);
                }
            }
        }
        Interactable target = pressed;
        pressed = null;
        if (target instanceof IWidget widget) {
            handling(widget);
            handled |= target.onMouseRelease(mouseButton);
        }
        return handled;
    }

    /** A drag goes to the widget last pressed. */
    public void onMouseDrag(int mouseButton, long timeSinceClick) {
        if (pressed instanceof IWidget widget) {
            handling(widget);
            pressed.onMouseDrag(mouseButton, timeSinceClick);
        }
    }

    /** The screen's own scroll handler; the host tries the widgets under the mouse first. */
    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        return false;
    }

    /** A scroll goes to the widgets under the mouse, topmost first, then to {@link #onMouseScroll}. */
    public boolean handleMouseScroll(UpOrDown scrollDirection, int amount) {
        for (IWidget widget : getWidgetsUnderMouse()) {
            if (widget instanceof Interactable interactable) {
                handling(widget);
                if (interactable.onMouseScroll(scrollDirection, amount)) return true;
            }
        }
        return onMouseScroll(scrollDirection, amount);
    }

    /** The screen's key handler: the focused widget first, then Escape closes the screen. */
    public boolean onKeyPressed(char typedChar, int keyCode) {
        IWidget focused = context.getFocusedWidget();
        if (focused instanceof Interactable interactable && focused.isEnabled()) {
            handling(focused);
            if (interactable.onKeyPressed(typedChar, keyCode) != Interactable.Result.IGNORE) return true;
        }
        if (keyCode == Keyboard.KEY_ESCAPE) {
            close();
            return true;
        }
        return false;
    }
}
