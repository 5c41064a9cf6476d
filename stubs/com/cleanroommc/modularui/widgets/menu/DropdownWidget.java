// Stand-in for ModularUI2's widgets.menu.DropdownWidget (mui-core): shows the chosen option; a click opens a menu of options.
package com.cleanroommc.modularui.widgets.menu;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.api.value.IValue;
import com.cleanroommc.modularui.api.widget.IGuiAction;
import com.cleanroommc.modularui.drawable.text.TextRenderer;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.layout.Flow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class DropdownWidget<T, W extends DropdownWidget<T, W>> extends ButtonWidget<W> {

    private static final int TEXT_INSET = 4;

    private final String panelName;
    private final Class<T> valueType;
    private final List<T> options = new ArrayList<>();
    private IValue<T> value;
    private Function<T, String> toString = String::valueOf;
    private Menu<?> menu;

    public DropdownWidget(String panelName, Class<T> valueType) {
        this.panelName = panelName;
        this.valueType = valueType;
        listenGuiAction((IGuiAction.MousePressed) button -> {
            if (isMenuOpen() && !menu.isBelowMouse(getContext()) && !isBelowMouse(getContext())) closeMenu();
            return false;
        });
    }

    public W clearOptions() {
        options.clear();
        return getThis();
    }

    public W options(Collection<? extends T> options) {
        this.options.addAll(options);
        return getThis();
    }

    public W value(IValue<T> value) {
        this.value = value;
        return getThis();
    }

    /** How an option is shown. */
    public W optionToString(Function<T, String> toString) {
        this.toString = toString;
        return getThis();
    }

    public IValue<T> getValue() {
        return value;
    }

    public void setValue(T option, boolean setSource) {
        if (value == null) {
            value = new IValue<>() {
                private T held;

                public T getValue() {
                    return held;
                }

                public void setValue(T v) {
                    held = v;
                }
            };
        }
        value.setValue(valueType.cast(option));
    }

    public boolean isMenuOpen() {
        return menu != null && menu.getParent() != null;
    }

    /** Builds the menu: one button per option in a column. */
    protected Menu<?> createMenu() {
        Flow column = Flow.column();
        int rowHeight = getArea().h();
        for (T option : options) {
            column.child(new ButtonWidget<>().widthRel(1).height(rowHeight)
                    .overlay(IKey.dynamic(() -> toString.apply(option)))
                    .onMousePressed(button -> {
                        if (button != 0) return false;
                        setValue(option, true);
                        closeMenu();
                        return true;
                    }));
        }
        Menu<?> menu = new Menu<>().anchor(this, rowHeight * options.size());
        menu.child(column.widthRel(1).height(rowHeight * options.size()));
        return menu;
    }

    public void openMenu() {
        ModularPanel panel = getPanel();
        if (panel == null || isMenuOpen()) return;
        if (menu == null) menu = createMenu();
        panel.child(menu);
    }

    public void closeMenu() {
        if (isMenuOpen()) ((ModularPanel) menu.getParent()).remove(menu);
    }

    /** Drops the built menu, so the next opening builds it from the current options. */
    public void deleteMenu() {
        closeMenu();
        menu = null;
    }

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        if (mouseButton != 0) return super.onMousePressed(mouseButton);
        if (isMenuOpen()) closeMenu();
        else openMenu();
        return Result.SUCCESS;
    }

    @Override
    public void dispose() {
        deleteMenu();
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        WidgetTheme theme = activeTheme(widgetTheme);
        T shown = value == null ? null : value.getValue();
        TextRenderer renderer = TextRenderer.SHARED;
        renderer.setScale(1);
        renderer.setShadow(theme != null && theme.getTextShadow());
        renderer.setColor(theme != null ? theme.getTextColor() : 0xFFFFFFFF);
        renderer.setAlignment(Alignment.CenterLeft, getArea().w() - 2 * TEXT_INSET, getArea().h());
        renderer.setPos(TEXT_INSET, 0);
        renderer.drawCut(shown == null ? "" : toString.apply(shown));
    }
}
