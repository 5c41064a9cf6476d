// Stand-in for ModularUI2's widgets.textfield.TextFieldWidget (mui-core): a one-line text input bound to a string value.
package com.cleanroommc.modularui.widgets.textfield;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.value.IStringValue;
import com.cleanroommc.modularui.api.widget.IFocusedWidget;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.drawable.text.TextRenderer;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widget.scroll.ScrollArea;
import com.cleanroommc.modularui.widget.scroll.ScrollData;

import java.util.function.IntPredicate;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.input.Keyboard;

public class TextFieldWidget extends Widget<TextFieldWidget> implements Interactable, IFocusedWidget {

    private static final int TEXT_INSET = 4;

    /**
     * In this stub the handler keeps a single cursor and no selection, while the real ModularUI2
     * handler also tracks a selection end, so text can be selected.
     */
    protected final TextFieldHandler handler = new TextFieldHandler();
    /** Overrides the theme's text colour when set. */
    protected Integer textColor;
    private final ScrollArea scrollArea = new ScrollArea();
    private final ScrollData scrollData = new ScrollData(false, false, 0);
    private IStringValue<?> value;
    private int maxLength = Integer.MAX_VALUE;
    private boolean autoUpdateOnChange;
    private boolean tooltipOverride;
    private IntPredicate allowedChar = c -> true;
    private Long min, max;

    public TextFieldWidget() {
        widgetTheme(IThemeApi.TEXT_FIELD);
        scrollArea.setScrollData(scrollData);
    }

    public TextFieldWidget value(IStringValue<?> value) {
        this.value = value;
        setText(value.getStringValue());
        return this;
    }

    /** Only whole numbers; on commit the number is kept within min..max. */
    public TextFieldWidget numbersInt(int min, int max) {
        this.min = (long) min;
        this.max = (long) max;
        this.allowedChar = c -> c == '-' || c >= '0' && c <= '9';
        return this;
    }

    public TextFieldWidget setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /** True: the text field shows the tooltip it was given instead of its own text. */
    public TextFieldWidget setTooltipOverride(boolean tooltipOverride) {
        this.tooltipOverride = tooltipOverride;
        return this;
    }

    /** True: every edit is written to the value at once, not only on commit. */
    public TextFieldWidget autoUpdateOnChange(boolean autoUpdateOnChange) {
        this.autoUpdateOnChange = autoUpdateOnChange;
        return this;
    }

    public String getText() {
        return handler.getText();
    }

    public void setText(String text) {
        handler.setText(text);
    }

    public ScrollData getScrollData() {
        return scrollData;
    }

    public ScrollArea getScrollArea() {
        return scrollArea;
    }

    private boolean isFocused() {
        return getContext() != null && getContext().isFocused(this);
    }

    private void changed() {
        if (autoUpdateOnChange && value != null) value.setStringValue(getText());
        keepCursorVisible();
    }

    /** Writes the text to the value, numbers clamped first. */
    private void commit() {
        if (min != null) {
            try {
                long number = Math.max(min, Math.min(max, Long.parseLong(getText().trim())));
                setText(Long.toString(number));
            } catch (NumberFormatException ignored) {
                // left as typed
            }
        }
        handler.clampCursors();
        if (value != null) value.setStringValue(getText());
    }

    @Override
    public void onRemoveFocus(ModularGuiContext context) {
        commit();
    }

    /** While not being edited the field follows its value. */
    @Override
    public void onUpdate() {
        if (value != null && !isFocused()) {
            String current = value.getStringValue();
            if (current != null && !current.equals(getText())) {
                setText(current);
                handler.clampCursors();
            }
        }
    }

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        if (mouseButton != 0) return Result.IGNORE;
        int local = getContext().getMouseX() - TEXT_INSET + scrollData.getScroll();
        String text = getText();
        int cursor = text.length();
        for (int i = 1; i <= text.length(); i++) {
            if (width(text.substring(0, i)) > local) {
                cursor = i - 1;
                break;
            }
        }
        handler.setCursor(cursor);
        return Result.SUCCESS;
    }

    @Override
    public @NotNull Result onKeyPressed(char typedChar, int keyCode) {
        if (!isFocused()) return Result.IGNORE;
        // Only the keys below are handled in this stub; the real ModularUI2 text field also takes
        // select-all and clipboard shortcuts such as Ctrl+A, Ctrl+C, Ctrl+X and Ctrl+V.
        switch (keyCode) {
            case Keyboard.KEY_ESCAPE, Keyboard.KEY_RETURN, Keyboard.KEY_NUMPADENTER -> getScreen().removeFocus(this);
            case Keyboard.KEY_BACK -> {
                if (handler.delete(false)) changed();
            }
            case Keyboard.KEY_DELETE -> {
                if (handler.delete(true)) changed();
            }
            case Keyboard.KEY_LEFT -> handler.setCursor(handler.getCursor() - 1);
            case Keyboard.KEY_RIGHT -> handler.setCursor(handler.getCursor() + 1);
            case Keyboard.KEY_HOME -> handler.setCursor(0);
            case Keyboard.KEY_END -> handler.setCursor(getText().length());
            default -> {
                if (typedChar < 32 || typedChar == 127) return Result.IGNORE;
                if (allowedChar.test(typedChar) && getText().length() < maxLength) {
                    handler.insert(String.valueOf(typedChar));
                    changed();
                }
            }
        }
        keepCursorVisible();
        return Result.SUCCESS;
    }

    private static int width(String text) {
        return Minecraft.func_71410_x().field_71466_p.func_78256_a(text);
    }

    private void keepCursorVisible() {
        int visible = Math.max(1, getArea().w() - 2 * TEXT_INSET);
        scrollArea.set(0, 0, visible, getArea().h());
        scrollData.setScrollSize(width(getText()) + 1);
        int cursorX = width(getText().substring(0, Math.min(handler.getCursor(), getText().length())));
        int scroll = scrollData.getScroll();
        if (cursorX < scroll) scrollData.scrollTo(scrollArea, cursorX);
        else if (cursorX > scroll + visible) scrollData.scrollTo(scrollArea, cursorX - visible);
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        WidgetTheme theme = activeTheme(widgetTheme);
        int w = getArea().w(), h = getArea().h();
        TextRenderer renderer = TextRenderer.SHARED;
        renderer.setScale(1);
        renderer.setShadow(theme != null && theme.getTextShadow());
        renderer.setColor(textColor != null ? textColor : theme != null ? theme.getTextColor() : 0xFFFFFFFF);
        renderer.setAlignment(Alignment.CenterLeft, -1, h);
        renderer.setPos(TEXT_INSET - scrollData.getScroll(), 0);
        context.pushScissor(absX() + 1, absY(), Math.max(0, w - 2), h);
        renderer.drawSimple(getText());
        if (isFocused() && Minecraft.func_71386_F() / 500 % 2 == 0) {
            int cursorX = TEXT_INSET - scrollData.getScroll()
                    + width(getText().substring(0, Math.min(handler.getCursor(), getText().length())));
            GuiDraw.drawRect(cursorX, (h - 9) / 2f, 1, 9, textColor != null ? textColor : 0xFFFFFFFF);
        }
        context.popScissor();
    }
}
