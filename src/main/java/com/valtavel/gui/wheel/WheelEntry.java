/*
 * Describes one immutable wheel slot and answers the queries that decide whether it is drawn,
 * usable and selectable. Static factories build action, submenu, display and placeholder slots
 * through a private constructor that rejects a null id, label, enabled or visible value.
 * labelFrom, enabledWhen, visibleWhen and onRightClick each return a new entry that carries every
 * other field over unchanged. Labels and conditions are suppliers, so label(), isVisible(),
 * isEnabled() and isSelectable() evaluate them again on every call instead of caching a result.
 */
package com.valtavel.gui.wheel;

import com.cleanroommc.modularui.api.drawable.IDrawable;

import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * 转盘槽位定义。
 * <p>
 * 一个槽位可以是占位、显示用、点击动作或子菜单入口。条目保持不可变，
 * 标签、可用性和可见性使用惰性求值。
 */
public class WheelEntry {

    // 始终为 true 的默认条件。
    private static final BooleanSupplier ALWAYS = () -> true;
    private final String id;
    private final Supplier<String> label;
    private final IDrawable icon;
    /**
     * May be null, since the factories set it only for action slots; isSelectable() treats a null
     * action without a submenu as not selectable.
     */
    private final IWheelEntryAction action;
    private final List<WheelEntry> submenu;
    private final BooleanSupplier enabled;
    private final BooleanSupplier visible;
    private final boolean placeholder;
    private final IWheelEntryAction rightClick;

    /**
     * Shorthand used by the factories, so every new entry starts always visible and with no
     * right-click action.
     */
    private WheelEntry(String id, Supplier<String> label, IDrawable icon,
                      IWheelEntryAction action, List<WheelEntry> submenu,
                      BooleanSupplier enabled, boolean placeholder) {
        this(id, label, icon, action, submenu, enabled, ALWAYS, placeholder, null);
    }

    private WheelEntry(String id, Supplier<String> label, IDrawable icon,
                      IWheelEntryAction action, List<WheelEntry> submenu,
                      BooleanSupplier enabled, BooleanSupplier visible, boolean placeholder,
                      IWheelEntryAction rightClick) {
        this.id = Objects.requireNonNull(id, "id");
        this.label = Objects.requireNonNull(label, "label");
        this.icon = icon;
        this.action = action;
        // Taken through List.copyOf, so later changes to the caller's list do not reach the entry,
        // and a null element fails construction.
        this.submenu = List.copyOf(submenu);
        this.enabled = Objects.requireNonNull(enabled, "enabled");
        this.visible = Objects.requireNonNull(visible, "visible");
        this.placeholder = placeholder;
        this.rightClick = rightClick;
    }

    /**
     * Rejects a null label when the entry is built, so a fixed label supplier never returns null.
     */
    private static Supplier<String> fixed(String label) {
        Objects.requireNonNull(label, "label");
        return () -> label;
    }

    public static WheelEntry action(String id, String label, IWheelEntryAction action) {
        return new WheelEntry(id, fixed(label), null,
                Objects.requireNonNull(action, "action"), List.of(), ALWAYS, false);
    }

    public static WheelEntry action(String id, String label, IDrawable icon,
                                    IWheelEntryAction action) {
        return new WheelEntry(id, fixed(label), Objects.requireNonNull(icon, "icon"),
                Objects.requireNonNull(action, "action"), List.of(), ALWAYS, false);
    }

    public static WheelEntry submenu(String id, String label, List<WheelEntry> submenu) {
        return new WheelEntry(id, fixed(label), null, null,
                Objects.requireNonNull(submenu, "submenu"), ALWAYS, false);
    }

    public static WheelEntry submenu(String id, String label, IDrawable icon,
                                    List<WheelEntry> submenu) {
        return new WheelEntry(id, fixed(label), Objects.requireNonNull(icon, "icon"),
                null, Objects.requireNonNull(submenu, "submenu"), ALWAYS, false);
    }

    public static WheelEntry display(String id, String label, IDrawable icon) {
        return new WheelEntry(id, fixed(label), Objects.requireNonNull(icon, "icon"),
                null, List.of(), ALWAYS, false);
    }

    /**
     * Fills an empty slot; slot 3 gives the id "__empty_slot_3" with an empty label and the
     * IDrawable.EMPTY icon, and the placeholder flag makes it visible but never enabled or
     * selectable.
     */
    static WheelEntry placeholder(int slotIndex) {
        return new WheelEntry("__empty_slot_" + slotIndex, fixed(""),
                IDrawable.EMPTY, null, List.of(), ALWAYS, true);
    }

    /** 设置动态标签 supplier；supplier 返回 null 时按空字符串处理。 */
    public WheelEntry labelFrom(Supplier<String> label) {
        // A null supplier fails in the constructor; the receiver is left unchanged, so callers
        // must keep the returned entry.
        return new WheelEntry(id, label, icon, action, submenu, enabled, visible, placeholder, rightClick);
    }

    public WheelEntry enabledWhen(BooleanSupplier enabled) {
        return new WheelEntry(id, label, icon, action, submenu, enabled, visible, placeholder, rightClick);
    }

    public WheelEntry visibleWhen(BooleanSupplier visible) {
        return new WheelEntry(id, label, icon, action, submenu, enabled, visible, placeholder, rightClick);
    }

    /** 可选的次级动作。 */
    public WheelEntry onRightClick(IWheelEntryAction rightClick) {
        return new WheelEntry(id, label, icon, action, submenu, enabled, visible,
                placeholder, Objects.requireNonNull(rightClick, "rightClick"));
    }

    public String id() {
        return id;
    }

    public String label() {
        // supplier 返回 null 时按空标签展示
        String value = label.get();
        return value == null ? "" : value;
    }

    public IDrawable icon() {
        return icon;
    }

    public IWheelEntryAction action() {
        return action;
    }

    public IWheelEntryAction rightClick() {
        return rightClick;
    }

    public List<WheelEntry> submenu() {
        return submenu;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean hasSubmenu() {
        return !submenu.isEmpty();
    }

    public boolean isVisible() {
        // Placeholders report visible without consulting the visible supplier, so visibleWhen has
        // no effect on them.
        return placeholder || visible.getAsBoolean();
    }

    public boolean isEnabled() {
        // Invisible entries count as disabled, and short-circuiting means the enabled supplier is
        // not evaluated while visible is false.
        return !placeholder && visible.getAsBoolean() && enabled.getAsBoolean();
    }

    public boolean isSelectable(WheelOpenMode mode) {
        if (!isEnabled()) {
            return false;
        }
        // In HOLD mode a submenu slot cannot be picked; for example, an enabled submenu entry
        // returns false here but true under any other mode, because its non-empty submenu
        // satisfies the final check.
        if (mode == WheelOpenMode.HOLD && hasSubmenu()) {
            return false;
        }
        // Display slots, having neither an action nor a submenu, end up false here even when
        // enabled.
        return action != null || hasSubmenu();
    }
}
