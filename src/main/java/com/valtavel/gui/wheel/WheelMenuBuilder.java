/*
 * Collects top-level wheel entries in insertion order, together with a slot count per page and a
 * style, and hands them to WheelMenuModel.of in build(). The convenience methods create entries
 * through WheelEntry factories and route them through entry(), which rejects null. Submenu
 * contents are gathered immediately by running the caller's consumer on a fresh SubmenuBuilder,
 * whose list the resulting WheelEntry copies. SubmenuBuilder has no submenu method, so submenus
 * made this way are one level deep.
 */
package com.valtavel.gui.wheel;

import com.cleanroommc.modularui.api.drawable.IDrawable;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/** 转盘菜单的流式构建器。 */
public class WheelMenuBuilder {

    private final List<WheelEntry> entries = new ObjectArrayList<>();
    /**
     * Stays at 8 unless slotsPerPage is called; style likewise stays at WheelStyle.DEFAULT until
     * style is called.
     */
    private int slotsPerPage = 8;
    private WheelStyle style = WheelStyle.DEFAULT;

    public static WheelMenuBuilder create() {
        return new WheelMenuBuilder();
    }

    public WheelMenuBuilder slotsPerPage(int slotsPerPage) {
        // Zero or negative counts are refused; there is no upper bound here.
        if (slotsPerPage < 1) {
            throw new IllegalArgumentException("slotsPerPage must be >= 1");
        }
        this.slotsPerPage = slotsPerPage;
        return this;
    }

    public WheelMenuBuilder style(WheelStyle style) {
        this.style = Objects.requireNonNull(style, "style");
        return this;
    }

    public WheelMenuBuilder entry(WheelEntry entry) {
        this.entries.add(Objects.requireNonNull(entry, "entry"));
        return this;
    }

    public WheelMenuBuilder action(String id, String label, IWheelEntryAction action) {
        return entry(WheelEntry.action(id, label, action));
    }

    public WheelMenuBuilder action(String id, String label, IDrawable icon,
                                   IWheelEntryAction action) {
        return entry(WheelEntry.action(id, label, icon, action));
    }

    public WheelMenuBuilder display(String id, String label, IDrawable icon) {
        return entry(WheelEntry.display(id, label, icon));
    }

    public WheelMenuBuilder submenu(String id, String label,
                                    Consumer<SubmenuBuilder> submenu) {
        // The consumer runs now, before this entry is appended, so the submenu's contents are
        // fixed at this call.
        return entry(WheelEntry.submenu(id, label, SubmenuBuilder.build(submenu)));
    }

    public WheelMenuBuilder submenu(String id, String label, IDrawable icon,
                                    Consumer<SubmenuBuilder> submenu) {
        return entry(WheelEntry.submenu(id, label, icon, SubmenuBuilder.build(submenu)));
    }

    public WheelMenuModel build() {
        // Passes the builder's own list and current settings, so build may be called again after
        // more entries are added.
        return WheelMenuModel.of(entries, slotsPerPage, style);
    }

    /** 子菜单项的轻量构建器；父级最终只保存不可变叶子槽位。 */
    public static class SubmenuBuilder {

        private final List<WheelEntry> entries = new ObjectArrayList<>();

        /**
         * Returns the builder's mutable list; WheelEntry.submenu copies it, so the throwaway
         * builder's list is not shared with the entry.
         */
        private static List<WheelEntry> build(Consumer<SubmenuBuilder> submenu) {
            SubmenuBuilder builder = new SubmenuBuilder();
            Objects.requireNonNull(submenu, "submenu").accept(builder);
            return builder.entries;
        }

        public SubmenuBuilder action(String id, String label, IWheelEntryAction action) {
            // A null id, label or action fails inside WheelEntry.action, before anything is added
            // to the list.
            this.entries.add(WheelEntry.action(id, label, action));
            return this;
        }

        public SubmenuBuilder action(String id, String label, IDrawable icon,
                                     IWheelEntryAction action) {
            this.entries.add(WheelEntry.action(id, label, icon, action));
            return this;
        }

        public SubmenuBuilder display(String id, String label, IDrawable icon) {
            this.entries.add(WheelEntry.display(id, label, icon));
            return this;
        }
    }
}
