/*
 * Draws a nine-slice texture frame in a ModularUI screen. Four border insets split the texture
 * into a 3x3 grid. Each piece is mapped to a screen cell: corners keep their border size, and the
 * middle row and column stretch or tile. pieces computes the layout, and layer binds one texture
 * and sends every piece in a single quad batch. draw runs the base texture in white, then an
 * optional glow texture tinted by a color over the same pieces. The type registers under a JSON
 * type name so skins round-trip through DrawableSerialization.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.GlStateManager;
import com.cleanroommc.modularui.utils.JsonBuilder;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.cleanroommc.modularui.utils.Platform;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class SkinDrawable implements IDrawable, IJsonSerializable {

    public static final String TYPE = "valtavel:skin";

    static {
        // The factory ignores its json argument and returns a blank instance, so every field value
        // must come from a later loadFromJson call.
        DrawableSerialization.registerDrawableType(TYPE, SkinDrawable.class, json -> new SkinDrawable());
    }

    private static final String TEXTURE = "texture";
    private static final String GLOW = "glow";
    private static final String WIDTH = "imageWidth";
    private static final String HEIGHT = "imageHeight";
    private static final String LEFT = "borderLeft";
    private static final String TOP = "borderTop";
    private static final String RIGHT = "borderRight";
    private static final String BOTTOM = "borderBottom";
    private static final String TILED = "tiled";
    private static final String GLOW_COLOR = "glowColor";

    private ResourceLocation texture, glow;
    /**
     * Texture size in source pixels, used as the divisor for UVs in pieces; the default of 1 keeps
     * that division defined when texture() was never called.
     */
    private int width = 1, height = 1;
    private int left, top, right, bottom;
    private int glowColor;
    private boolean tiled;

    public SkinDrawable texture(ResourceLocation texture, int width, int height) {
        this.texture = texture;
        this.width = width;
        this.height = height;

        return this;
    }

    public SkinDrawable border(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        return this;
    }

    public SkinDrawable tiled(boolean tiled) {
        this.tiled = tiled;

        return this;
    }

    public SkinDrawable glow(ResourceLocation glow) {
        this.glow = glow;

        return this;
    }

    public SkinDrawable glowColor(int color) {
        this.glowColor = color;

        return this;
    }

    public SkinDrawable copy() {
        return new SkinDrawable()
            .texture(this.texture, this.width, this.height)
            .border(this.left, this.top, this.right, this.bottom)
            .tiled(this.tiled)
            .glow(this.glow)
            .glowColor(this.glowColor);
    }

    /**
     * Shrinks two border sizes to fit a length. If they fit, they are returned unchanged;
     * otherwise start gets its proportional floor share and end gets the rest. For example, size
     * 10, start 8, end 4 gives 80/12 = 6 and 4. A non-positive sum only reaches this branch when
     * size is negative, giving 0 and size.
     */
    public static int[] fit(int size, int start, int end) {
        if(start + end <= size)
            return new int[] { start, end };

        int fittedStart = start + end > 0 ? (size * start) / (start + end) : 0;
        int fittedEnd = size - fittedStart;

        return new int[] { fittedStart, fittedEnd };
    }

    public List<Piece> pieces(int x, int y, int w, int h) {
        List<Piece> pieces = new ObjectArrayList<>();

        int[] xBorders = fit(w, this.left, this.right);
        int[] yBorders = fit(h, this.top, this.bottom);

        // dx/dy are the four screen cut lines and sx/sy the four source pixel cut lines, so cell i
        // of a row or column spans index i to i+1 in both.
        int[] dx = new int[] { x, x + xBorders[0], x + w - xBorders[1], x + w };
        int[] dy = new int[] { y, y + yBorders[0], y + h - yBorders[1], y + h };
        int[] sx = new int[] { 0, this.left, this.width - this.right, this.width };
        int[] sy = new int[] { 0, this.top, this.height - this.bottom, this.height };

        for(int row = 0; row < 3; row++) {
            for(int column = 0; column < 3; column++) {
                int cellWidth = dx[column + 1] - dx[column];
                int cellHeight = dy[row + 1] - dy[row];
                int sourceWidth = sx[column + 1] - sx[column];
                int sourceHeight = sy[row + 1] - sy[row];

                // Empty cells are skipped, e.g. a zero left border gives column 0 a source width
                // of 0, and fitted borders that fill the whole width leave the middle column with
                // no width.
                if(cellWidth <= 0 || cellHeight <= 0 || sourceWidth <= 0 || sourceHeight <= 0)
                    continue;

                // UVs are source pixels divided by texture size. Tile sizes are set only when
                // tiled, and only for the edge and center pieces (column 1 or row 1); zero means
                // stretch.
                pieces.add(new Piece(
                    dx[column],
                    dy[row],
                    cellWidth,
                    cellHeight,
                    (float) sx[column] / this.width,
                    (float) sy[row] / this.height,
                    (float) sx[column + 1] / this.width,
                    (float) sy[row + 1] / this.height,
                    this.tiled && (column == 1 || row == 1) ? sourceWidth : 0,
                    this.tiled && (column == 1 || row == 1) ? sourceHeight : 0
                ));
            }
        }

        return pieces;
    }

    /**
     * Returns fallback when the key is absent, or when the deserialized drawable is not a
     * SkinDrawable, which includes a null result.
     */
    public static SkinDrawable read(JsonObject json, String key, SkinDrawable fallback) {
        if(!json.has(key))
            return fallback;

        IDrawable drawable = DrawableSerialization.deserialize(json.get(key));

        return drawable instanceof SkinDrawable skin ? skin : fallback;
    }

    /**
     * A null skin writes nothing, so a later read of the same key yields its fallback.
     */
    public static void write(JsonBuilder json, String key, SkinDrawable skin) {
        if(skin != null)
            json.add(key, DrawableSerialization.serialize(skin));
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        // Context and theme are ignored; the stored glowColor is used.
        this.draw(x, y, width, height, this.glowColor);
    }

    /**
     * Lets a caller override the glow tint per draw; a glow color of 0 skips the glow pass
     * entirely.
     */
    public void draw(int x, int y, int width, int height, int glowColor) {
        if(this.texture == null || width <= 0 || height <= 0)
            return;

        List<Piece> pieces = pieces(x, y, width, height);

        // The base layer is drawn white so the texture's own colors show; the glow then goes over
        // the same pieces, so it lands exactly on the frame.
        layer(this.texture, Color.WHITE.main, pieces);

        if(this.glow != null && glowColor != 0)
            layer(this.glow, glowColor, pieces);

        // Resets the GL color to white so the glow tint does not carry into later drawing.
        GlStateManager.color(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.disableBlend();
        GlStateManager.enableAlpha();
    }

    private static void layer(ResourceLocation location, int color, List<Piece> pieces) {
        // The texture bind and GL color are set before the batch starts, so they apply to every
        // piece in it.
        Platform.setupDrawTex(true);
        Minecraft.func_71410_x().field_71446_o.func_110577_a(location);
        Color.setGlColor(color);

        Platform.startDrawing(Platform.DrawMode.QUADS, Platform.VertexFormat.POS_TEX, buffer -> {
            for(Piece p : pieces) {
                // A positive tile width selects tiling; other pieces stretch.
                if(p.tileWidth() > 0)
                    GuiDraw.drawTiledTexture(buffer, p.x(), p.y(), p.w(), p.h(), p.u0(), p.v0(), p.u1(), p.v1(), p.tileWidth(), p.tileHeight(), 0);
                else
                    GuiDraw.drawTexture(buffer, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), p.u0(), p.v0(), p.u1(), p.v1(), 0);
            }
        });
    }

    @Override
    public void loadFromJson(JsonObject json) {
        // An absent texture key keeps the current texture.
        String tex = JsonHelper.getString(json, null, TEXTURE);

        if(tex != null)
            this.texture = new ResourceLocation(tex);

        String glowTex = JsonHelper.getString(json, null, GLOW);

        // An empty glow string clears the glow, matching saveToJson, which writes "" when glow is
        // null.
        if(glowTex != null)
            this.glow = glowTex.isEmpty() ? null : new ResourceLocation(glowTex);

        // Each missing key keeps the current value, so loading onto a configured instance only
        // overrides the keys present.
        this.width = JsonHelper.getInt(json, this.width, WIDTH);
        this.height = JsonHelper.getInt(json, this.height, HEIGHT);
        this.left = JsonHelper.getInt(json, this.left, LEFT);
        this.top = JsonHelper.getInt(json, this.top, TOP);
        this.right = JsonHelper.getInt(json, this.right, RIGHT);
        this.bottom = JsonHelper.getInt(json, this.bottom, BOTTOM);
        this.tiled = JsonHelper.getBoolean(json, this.tiled, TILED);
        this.glowColor = JsonHelper.getColor(json, this.glowColor, GLOW_COLOR);
    }

    @Override
    public boolean saveToJson(JsonObject json) {
        // A null texture is omitted; loading that JSON onto another instance leaves its texture
        // unchanged.
        if(this.texture != null)
            json.addProperty(TEXTURE, this.texture.toString());

        json.addProperty(GLOW, this.glow == null ? "" : this.glow.toString());
        json.addProperty(WIDTH, this.width);
        json.addProperty(HEIGHT, this.height);
        json.addProperty(LEFT, this.left);
        json.addProperty(TOP, this.top);
        json.addProperty(RIGHT, this.right);
        json.addProperty(BOTTOM, this.bottom);
        json.addProperty(TILED, this.tiled);
        json.addProperty(GLOW_COLOR, this.glowColor);

        return true;
    }

    @Override
    public boolean equals(Object other) {
        // Every field is compared, and hashCode hashes the same fields, keeping equal skins in the
        // same hash bucket.
        return other instanceof SkinDrawable skin && (
            Objects.equals(this.texture, skin.texture) &&
            Objects.equals(this.glow, skin.glow) &&
            this.width == skin.width &&
            this.height == skin.height &&
            this.left == skin.left &&
            this.top == skin.top &&
            this.right == skin.right &&
            this.bottom == skin.bottom &&
            this.tiled == skin.tiled &&
            this.glowColor == skin.glowColor
        );
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.texture, this.glow, this.width, this.height, this.left, this.top, this.right, this.bottom, this.tiled, this.glowColor);
    }

    /**
     * Screen rectangle, UVs as 0..1 fractions of the texture, and tile size in source pixels,
     * where 0 selects stretching.
     */
    public record Piece(
        int x, int y,
        int w, int h,
        float u0, float v0,
        float u1, float v1,
        int tileWidth, int tileHeight
    ) { }
    
}
