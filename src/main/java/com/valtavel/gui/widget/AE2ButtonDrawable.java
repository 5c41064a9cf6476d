package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.BufferBuilder;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.GlStateManager;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.cleanroommc.modularui.utils.Platform;
import com.cleanroommc.modularui.widget.Widget;
import com.google.gson.JsonObject;
import com.valtavel.gui.theme.AE2Theme;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Draws an AE2-style button from one texture per state of a skin. Each texture row
 * is drawn as a horizontal strip whose ends keep their width while the middle is
 * stretched; the face row is stretched vertically to fill the height.
 */
@SideOnly(Side.CLIENT)
public class AE2ButtonDrawable implements IDrawable, IJsonSerializable {

    public static final String TYPE = "valtavel:ae2_button";

    static {
        // The factory's state and skin are only defaults that loadFromJson then overrides.
        DrawableSerialization.registerDrawableType(TYPE, AE2ButtonDrawable.class,
                data -> new AE2ButtonDrawable(State.NORMAL, AE2Theme.Variant.LIGHT.folder));
    }

    private static final String STATE = "state";
    private static final String SKIN = "skin";

    /** Size of the button texture in pixels. */
    private static final int TEXTURE_WIDTH = 200;
    private static final int TEXTURE_HEIGHT = 20;

    /** Width of the unstretched ends of each strip. */
    private static final int EDGE = 2;

    /** One-pixel rows around the face: frame, light, lower edge and outline. */
    private static final int FRAME_ROWS = 4;

    /** Height above which the shadow grows beyond its minimum. */
    private static final int TEXT_ROOM = 13;

    /** Bounds of the shadow's height. */
    private static final int MIN_SHADOW = 1;
    private static final int MAX_SHADOW = 3;

    /** Rows above and below the face when placing the label. */
    private static final int FACE_TOP = 2;
    private static final int FACE_BOTTOM = 3;

    /** Height of a line of label text. */
    private static final int LABEL_HEIGHT = 8;

    private static final Map<String, ResourceLocation[]> TEXTURES = new Object2ObjectOpenHashMap<>();

    private State state;
    private String skin;

    public AE2ButtonDrawable(State state, String skin) {
        this.state = state;
        this.skin = skin;
    }

    /** Shadow height for the state: the base shadow less how far the state sinks. */
    public static int shadow(State state, int height) {
        // Never negative: DISABLED on a short button (base 1, sink 2) gets no shadow rows, and
        // strip skips a zero height.
        return Math.max(0, baseShadow(height) - state.sink);
    }

    /**
     * Y offset that centres a label on the button's face for the given state and height.
     */
    public static int textY(State state, int height) {
        int shadow = shadow(state, height);
        int baseShadow = baseShadow(height);
        // the face starts below the sunk rows and the rows above it
        int top = (baseShadow - shadow) + FACE_TOP;
        // Face rows between top and the bottom rows plus shadow. A 20-high NORMAL button gives top
        // 2, face 13 and label at 5; HOVER gives top 3, face 13 and label at 6, so the label
        // follows the sink.
        int face = height - FACE_BOTTOM - shadow - top + 1;
        // centre the label within the face
        return Math.max(0, top + (face - LABEL_HEIGHT + 1) / 2);
    }

    /** Base shadow height for a button height, between MIN_SHADOW and MAX_SHADOW. */
    private static int baseShadow(int height) {
        // Clamps height - 13 into 1..3: height 20 gives 3, and any height up to 14 gives 1.
        return Math.max(MIN_SHADOW, Math.min(MAX_SHADOW, height - TEXT_ROOM));
    }

    /** Draws the skin for the state over the region. */
    public static void draw(String skin, State state, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int shadow = shadow(state, height);
        // Rows the button drops in this state. The shadow shrinks by the same amount, so the total
        // height still fits: a 20-high HOVER button gives base 3, shadow 2 and sunk 1.
        int sunk = baseShadow(height) - shadow;
        // The face takes whatever the four single rows and the shadow leave, so sunk + 4 + fill +
        // shadow equals height. For a 20-high HOVER button fill is 13 and drawing ends exactly at
        // y + 20.
        int fill = Math.max(0, height - sunk - FRAME_ROWS - shadow);
        Platform.setupDrawTex(texture(skin, state), true);
        // Resets the tint so the texture colours are drawn unchanged, whatever colour state came
        // before.
        GlStateManager.color(1, 1, 1, 1);
        Platform.startDrawing(Platform.DrawMode.QUADS, Platform.VertexFormat.POS_TEX, buffer -> {
            // the drawing starts lower by however far the button has sunk
            int cursor = y + sunk;
            // frame, light, face, lower edge, shadow and outline, top to bottom
            cursor = strip(buffer, state.frame, x, cursor, width, 1);
            cursor = strip(buffer, state.light, x, cursor, width, 1);
            cursor = strip(buffer, state.fill, x, cursor, width, fill);
            cursor = strip(buffer, state.low, x, cursor, width, 1);
            cursor = strip(buffer, state.dark, x, cursor, width, shadow);
            strip(buffer, state.outline, x, cursor, width, 1);
        });
    }

    /** Looks up the state's texture, caching one per state for each skin. */
    private static ResourceLocation texture(String skin, State state) {
        // One array per skin holds every state's texture, indexed by ordinal, and is built the
        // first time the skin is used.
        return TEXTURES.computeIfAbsent(skin, key -> {
            State[] states = State.values();
            ResourceLocation[] textures = new ResourceLocation[states.length];
            for (State value : states) {
                textures[value.ordinal()] = AE2Theme.texture(key, value.file);
            }
            return textures;
        })[state.ordinal()];
    }

    /**
     * Draws one texture row stretched to the given height: the ends keep their width,
     * the middle is stretched over the width between them. Returns the y below the strip.
     */
    private static int strip(BufferBuilder buffer, int source, int x, int y, int width, int height) {
        // A zero height is allowed, for example when there is no shadow, and leaves the cursor
        // where it was.
        if (height <= 0) {
            return y;
        }
        // v1..v2 cover exactly one texture row, so that row is repeated over the whole strip
        // height.
        float v1 = source / (float) TEXTURE_HEIGHT;
        float v2 = (source + 1) / (float) TEXTURE_HEIGHT;
        // the ends are at most EDGE pixels and at most half the width
        int corner = Math.min(EDGE, width / 2);
        // Width 3 gives corner 1; width 1 gives corner 0, so only the middle is drawn.
        int rightEdge = x + width - corner;
        // The ends always sample EDGE texture pixels (u 0.01 and 0.99 for 200 wide), even when
        // they are drawn narrower.
        float u1 = EDGE / (float) TEXTURE_WIDTH;
        float u2 = (TEXTURE_WIDTH - EDGE) / (float) TEXTURE_WIDTH;
        // left end, stretched middle, right end
        GuiDraw.drawTexture(buffer, x, y,
                x + corner, y + height,
                0, v1, u1, v2, 0);
        GuiDraw.drawTexture(buffer, x + corner, y,
                rightEdge, y + height,
                u1, v1, u2, v2, 0);
        GuiDraw.drawTexture(buffer, rightEdge, y,
                x + width, y + height,
                u2, v1, 1, v2, 0);
        return y + height;
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        draw(skin, state, x, y, width, height);
    }

    @Override
    public void loadFromJson(JsonObject json) {
        // Missing keys keep the current values; an unknown state name falls back to NORMAL.
        this.state = State.byName(JsonHelper.getString(json, state.name, STATE));
        this.skin = JsonHelper.getString(json, skin, SKIN);
    }

    @Override
    public boolean saveToJson(JsonObject json) {
        json.addProperty(STATE, state.name);
        json.addProperty(SKIN, skin);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AE2ButtonDrawable drawable) {
            return drawable.state == state && drawable.skin.equals(skin);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, keeping the two consistent.
        return state.hashCode() * 31 + skin.hashCode();
    }

    /**
     * Button states, each with its own texture. A selected button is drawn as hovered.
     * The sink is how many rows the button drops in that state.
     */
    public enum State {

        /**
         * The row arguments index rows 0..19 of the 20-row texture; outline is the last row for
         * every state.
         */
        NORMAL("normal", "button", 0, 0, 1, 2, 15, 16, 19),
        HOVER("hover", "button_highlighted", 1, 1, 2, 3, 16, 17, 19),
        DISABLED("disabled", "button_disabled", 2, 2, 3, 4, 17, 18, 19);

        public static State of(Widget<?> widget, boolean available, boolean selected) {
            // Disabled wins over both selected and hover.
            if (!available) {
                return DISABLED;
            }
            return selected || widget.isHovering() ? HOVER : NORMAL;
        }

        public static State byName(String name) {
            for (State value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            // Unknown or null names fall back to NORMAL rather than failing.
            return NORMAL;
        }

        public final String name;
        public final String file;
        public final int sink;

        // texture rows used for each part of the button
        private int frame, light, fill, low, dark, outline;

        State(String name, String file, int sink,
              int frame, int light, int fill, int low, int dark, int outline) {
            this.name = name;
            this.file = file;
            this.sink = sink;
            this.frame = frame;
            this.light = light;
            this.fill = fill;
            this.low = low;
            this.dark = dark;
            this.outline = outline;
        }
    }
}
