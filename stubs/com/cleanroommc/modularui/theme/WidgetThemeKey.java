// Stand-in for ModularUI2's theme.WidgetThemeKey (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

/**
 * Names one kind of widget theme, with its default looks (the root theme's) and its parser. A sub key
 * ("button:primary") refines its parent key; a theme that does not define it uses the parent key's entry.
 */
public class WidgetThemeKey<T extends WidgetTheme> {

    private final String name;
    private final WidgetThemeKey<T> parent;
    private final T defaultValue, defaultHoverValue;
    private final WidgetThemeParser<T> parser;

    private WidgetThemeKey(String name, WidgetThemeKey<T> parent, T defaultValue, T defaultHoverValue,
                           WidgetThemeParser<T> parser) {
        this.name = name;
        this.parent = parent;
        this.defaultValue = defaultValue;
        this.defaultHoverValue = defaultHoverValue;
        this.parser = parser;
    }

    /** The registered sub key {@code getFullName() + ":" + name}, created on first ask. */
    public WidgetThemeKey<T> createSubKey(String name) {
        String full = getFullName() + ":" + name;
        for (WidgetThemeKey<?> key : ThemeManager.INSTANCE.getWidgetThemeKeys()) {
            if (key.getFullName().equals(full)) {
                @SuppressWarnings("unchecked")
                WidgetThemeKey<T> existing = (WidgetThemeKey<T>) key;
                return existing;
            }
        }
        return ThemeManager.INSTANCE.addKey(new WidgetThemeKey<>(name, this, defaultValue, defaultHoverValue, parser));
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return parent == null ? name : parent.getFullName() + ":" + name;
    }

    /** Null unless this is a sub key. */
    public WidgetThemeKey<T> getParent() {
        return parent;
    }

    public boolean isSubWidgetTheme() {
        return parent != null;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public T getDefaultHoverValue() {
        return defaultHoverValue;
    }

    public WidgetThemeParser<T> getParser() {
        return parser;
    }

    @Override
    public String toString() {
        return getFullName();
    }

    /** Built by {@code IThemeApi.widgetThemeKeyBuilder}; the hover default is the normal one unless set. */
    public static class Builder<T extends WidgetTheme> {

        private final String id;
        private T defaultValue, defaultHoverValue;
        private WidgetThemeParser<T> parser;

        public Builder(String id) {
            this.id = id;
        }

        public Builder<T> defaultTheme(T theme) {
            this.defaultValue = theme;
            return this;
        }

        public Builder<T> defaultHoverTheme(T theme) {
            this.defaultHoverValue = theme;
            return this;
        }

        public Builder<T> parser(WidgetThemeParser<T> parser) {
            this.parser = parser;
            return this;
        }

        /** A key without a parser reads plain {@link WidgetTheme}s. */
        @SuppressWarnings("unchecked")
        public WidgetThemeKey<T> register() {
            WidgetThemeParser<T> read = parser != null ? parser
                    : (WidgetThemeParser<T>) (WidgetThemeParser<WidgetTheme>) WidgetTheme::new;
            return ThemeManager.INSTANCE.addKey(new WidgetThemeKey<>(id, null, defaultValue,
                    defaultHoverValue != null ? defaultHoverValue : defaultValue, read));
        }
    }
}
