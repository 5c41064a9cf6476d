package com.valtavel.gui.theme;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.theme.SelectableTheme;
import com.cleanroommc.modularui.theme.SlotTheme;
import com.cleanroommc.modularui.theme.TextFieldTheme;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Collection;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * A live palette read from a theme id supplier, an accent-following flag and an optional
 * accent source. With no {@link #accentFrom accent source} configured the accent is
 * {@link #NO_ACCENT} and the palette stays fully themed.
 *
 * <p>The derived palettes are cached against their inputs, and the inputs are re-read at
 * most once per poll interval, so frequent reads stay cheap.</p>
 */
@SideOnly(Side.CLIENT)
public class LivePalette {

    /**
     * An accent of 0 is read as no accent, so a real color value of 0 never tints the palette.
     */
    public static final int NO_ACCENT = 0;

    /** How often the theme and accent are re-read for a change. */
    private static final long POLL_NANOS = 50_000_000L;

    private final Supplier<String> theme;
    private final BooleanSupplier following;
    private final ITheme view = new View();
    /**
     * Until accentFrom is called the accent is NO_ACCENT, so accented() returns the same palette
     * as themed().
     */
    private IntSupplier accent = () -> NO_ACCENT;

    /**
     * Null means stale; the next read polls the suppliers regardless of the interval.
     */
    private Snapshot snapshot;
    /**
     * System.nanoTime of the last poll; only meaningful as a difference against a later nanoTime.
     */
    private long polled;

    public LivePalette(Supplier<String> theme, BooleanSupplier following) {
        this.theme = theme;
        this.following = following;
    }

    /**
     * Wires the live accent source and marks the cache stale. A read of the source is kept
     * for up to the poll interval, so call {@link #refresh()} when the source changes.
     */
    public void accentFrom(IntSupplier accent) {
        this.accent = accent;
        // Without this, the new source would be ignored for up to one poll interval.
        refresh();
    }

    /** Marks the cache stale so the next read re-derives against the current theme and accent. */
    public void refresh() {
        this.snapshot = null;
    }

    /** The live theme id. */
    public String themeId() {
        return snapshot().theme();
    }

    /** The live accent, or {@link #NO_ACCENT} when no accent source is wired. */
    public int accent() {
        return snapshot().accent();
    }

    /** This theme's palette, unaffected by the accent. */
    public ThemePalette themed() {
        return snapshot().themed();
    }

    /** This theme's palette tinted by the live accent, whether or not accent-following is on. */
    public ThemePalette accented() {
        return snapshot().accented();
    }

    /** The live palette: this theme, tinted by the accent when accent-following is on. */
    public ThemePalette current() {
        Snapshot current = snapshot();
        return current.following() ? current.accented() : current.themed();
    }

    /**
     * A live view of this palette as a modular-ui theme. Every call re-resolves through
     * {@code PaletteThemes.variant} against {@link #themeId()} and {@link #current()}.
     */
    public ITheme theme() {
        // Always the same View instance; it stays live, so there is no need to re-fetch it after a
        // change.
        return view;
    }

    private Snapshot snapshot() {
        long now = System.nanoTime();
        // Compare the elapsed difference rather than the raw times, which stays correct if
        // nanoTime wraps; e.g. 60 ms since the last poll exceeds the 50 ms interval and re-reads.
        if (snapshot == null || now - polled >= POLL_NANOS) {
            // The interval restarts at every poll, even when no input turned out to change.
            polled = now;
            String id = theme.get();
            boolean follow = following.getAsBoolean();
            int color = accent.getAsInt();
            // Re-derive only when an input actually changed.
            if (snapshot == null || !snapshot.matches(id, follow, color)) {
                // A null base is allowed: themed and accented are then both null.
                ThemePalette base = PaletteThemes.palette(id);
                // With no accent, accented is the very same instance as themed.
                ThemePalette tinted = base != null && color != NO_ACCENT ? base.follow(color) : base;
                // Built as one record so themed and accented always come from the same inputs.
                snapshot = new Snapshot(id, follow, color, base, tinted);
            }
        }
        return snapshot;
    }

    /**
     * One set of inputs and the palettes derived from them, kept or rebuilt as a whole.
     */
    private record Snapshot(String theme, boolean following, int accent,
                            ThemePalette themed, ThemePalette accented) {

        private boolean matches(String theme, boolean following, int accent) {
            return Objects.equals(this.theme, theme)
                    && this.following == following
                    && this.accent == accent;
        }
    }

    /** The live modular-ui theme behind {@link #theme()}: delegates to the current variant. */
    private class View implements ITheme {

        /** The current resolved variant, re-fetched per call so it tracks the theme and accent. */
        private ITheme delegate() {
            // Not cached here: each call goes through snapshot(), so it may trigger a poll.
            return PaletteThemes.variant(themeId(), current());
        }

        @Override
        public String getId() {
            return delegate().getId();
        }

        @Override
        public ITheme getParentTheme() {
            return delegate().getParentTheme();
        }

        @Override
        public Collection<WidgetThemeEntry<?>> getWidgetThemes() {
            return delegate().getWidgetThemes();
        }

        @Override
        public WidgetThemeEntry<WidgetTheme> getFallback() {
            return delegate().getFallback();
        }

        @Override
        public WidgetThemeEntry<WidgetTheme> getPanelTheme() {
            return delegate().getPanelTheme();
        }

        @Override
        public WidgetThemeEntry<WidgetTheme> getButtonTheme() {
            return delegate().getButtonTheme();
        }

        @Override
        public WidgetThemeEntry<WidgetTheme> getScrollbarTheme() {
            return delegate().getScrollbarTheme();
        }

        @Override
        public WidgetThemeEntry<SlotTheme> getItemSlotTheme() {
            return delegate().getItemSlotTheme();
        }

        @Override
        public WidgetThemeEntry<SlotTheme> getFluidSlotTheme() {
            return delegate().getFluidSlotTheme();
        }

        @Override
        public WidgetThemeEntry<TextFieldTheme> getTextFieldTheme() {
            return delegate().getTextFieldTheme();
        }

        @Override
        public WidgetThemeEntry<SelectableTheme> getToggleButtonTheme() {
            return delegate().getToggleButtonTheme();
        }

        @Override
        public <T extends WidgetTheme> WidgetThemeEntry<T> getWidgetTheme(WidgetThemeKey<T> key) {
            return delegate().getWidgetTheme(key);
        }
    }
}
