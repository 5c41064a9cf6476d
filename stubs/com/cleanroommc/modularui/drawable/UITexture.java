// Stand-in for ModularUI2's drawable.UITexture (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.google.gson.JsonObject;

import net.minecraft.util.ResourceLocation;

/**
 * An area of a texture image. An adaptable texture keeps its borders at their pixel size and stretches the edges
 * and centre (nine-slice). A named texture is written to JSON by its name.
 */
public class UITexture implements IDrawable, IJsonSerializable {

    final String name;
    private final ResourceLocation location;
    private final int imageWidth, imageHeight, x, y, width, height;
    private final int left, top, right, bottom;
    private final boolean opaque;

    private UITexture(Builder b) {
        this.name = b.name;
        this.location = b.location;
        this.imageWidth = b.imageWidth;
        this.imageHeight = b.imageHeight;
        this.x = b.x;
        this.y = b.y;
        this.width = b.width < 0 ? b.imageWidth : b.width;
        this.height = b.height < 0 ? b.imageHeight : b.height;
        this.left = b.left;
        this.top = b.top;
        this.right = b.right;
        this.bottom = b.bottom;
        this.opaque = b.opaque;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        // This stub ignores the widget theme, while ModularUI2's UITexture can tint itself with
        // the theme colour when built with canApplyTheme.
        draw(x, y, width, height);
    }

    public void draw(float x, float y, float width, float height) {
        if (width <= 0 || height <= 0) return;
        float[] dx = split(x, width, left, right), dy = split(y, height, top, bottom);
        int[] sx = {this.x, this.x + left, this.x + this.width - right, this.x + this.width};
        int[] sy = {this.y, this.y + top, this.y + this.height - bottom, this.y + this.height};
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (dx[column + 1] <= dx[column] || dy[row + 1] <= dy[row]
                        || sx[column + 1] <= sx[column] || sy[row + 1] <= sy[row]) continue;
                GuiDraw.drawTexture(location, dx[column], dy[row], dx[column + 1], dy[row + 1],
                        sx[column] / (float) imageWidth, sy[row] / (float) imageHeight,
                        sx[column + 1] / (float) imageWidth, sy[row + 1] / (float) imageHeight, !opaque);
            }
        }
    }

    /** Edges of the three slices; borders that do not fit shrink in proportion. */
    private static float[] split(float start, float size, float first, float last) {
        if (first + last > size) {
            first = size * first / (first + last);
            last = size - first;
        }
        return new float[] {start, start + first, start + size - last, start + size};
    }

    static UITexture fromJson(JsonObject json) {
        Builder b = builder().location(new ResourceLocation(JsonHelper.getString(json, null, "location")))
                .imageSize(JsonHelper.getInt(json, 1, "imageWidth"), JsonHelper.getInt(json, 1, "imageHeight"));
        b.subAreaXYWH(JsonHelper.getInt(json, 0, "x"), JsonHelper.getInt(json, 0, "y"),
                JsonHelper.getInt(json, -1, "width"), JsonHelper.getInt(json, -1, "height"));
        b.adaptable(JsonHelper.getInt(json, 0, "borderLeft"), JsonHelper.getInt(json, 0, "borderTop"),
                JsonHelper.getInt(json, 0, "borderRight"), JsonHelper.getInt(json, 0, "borderBottom"));
        b.opaque = JsonHelper.getBoolean(json, true, "opaque");
        return new UITexture(b);
    }

    @Override
    public boolean saveToJson(JsonObject json) {
        json.addProperty("location", location.toString());
        json.addProperty("imageWidth", imageWidth);
        json.addProperty("imageHeight", imageHeight);
        json.addProperty("x", x);
        json.addProperty("y", y);
        json.addProperty("width", width);
        json.addProperty("height", height);
        json.addProperty("borderLeft", left);
        json.addProperty("borderTop", top);
        json.addProperty("borderRight", right);
        json.addProperty("borderBottom", bottom);
        json.addProperty("opaque", opaque);
        return true;
    }

    public static class Builder {

        private String name;
        private ResourceLocation location;
        private int imageWidth = 1, imageHeight = 1, x, y, width = -1, height = -1;
        private int left, top, right, bottom;
        private boolean opaque = true;

        public Builder location(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder imageSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        /** The area in image pixels; the whole image by default. */
        public Builder subAreaXYWH(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** Border sizes in pixels kept unstretched. */
        public Builder adaptable(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        /** Drawn with blending. */
        public Builder nonOpaque() {
            this.opaque = false;
            return this;
        }

        /** Registers the texture under this name, by which JSON refers to it. */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public UITexture build() {
            UITexture texture = new UITexture(this);
            if (name != null) DrawableSerialization.registerTexture(name, texture);
            return texture;
        }
    }
}
