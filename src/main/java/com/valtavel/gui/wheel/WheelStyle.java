/*
 * Holds an immutable set of geometry, timing, colour and highlight settings for a radial wheel,
 * created through a fluent Builder. The Builder starts from fixed defaults, and each setter
 * overwrites its fields and returns the same builder. Some setters reject out-of-range values with
 * IllegalArgumentException before storing anything. build() copies the builder's current fields
 * into a new WheelStyle, whose public final fields are then read directly. toBuilder() feeds every
 * field back through the same setters, so a variant can be derived from an existing style.
 */
package com.valtavel.gui.wheel;

import java.util.Objects;

/**
 * 轮盘的视觉与动画风格配置。
 * <p>决定环的粗细、延迟、高光等。</p>
 */
public class WheelStyle {
    /** 默认风格 */
    public static final WheelStyle DEFAULT = builder().build();

    /** 内圈半径比例。 */
    public final float innerRadiusScale;
    /** 外圈半径比例。 */
    public final float outerRadiusScale;
    /** 内圈最小半径（像素）。 */
    public final float minInnerRadius;
    /** 分隔缝宽度（像素）。 */
    public final float separatorThickness;
    /** 按下后多久才显示轮盘。 */
    public final long openDelayMs;
    /** 展开动画时长。 */
    public final float openAnimationMs;
    /** 收回动画时长。 */
    public final float closeAnimationMs;
    /** 高光跟随的延迟系数（>= 1）。 */
    public final float highlightLag;
    /** 背景盘颜色。 */
    public final int discColor;
    /** 是否使用磨砂效果。 */
    public final boolean frosted;
    /** 磨砂颜色遮罩。 */
    public final int frostedTint;
    /** 分隔线颜色。 */
    public final int lineColor;
    /** 文字颜色。 */
    public final int textColor;
    /** 文字是否带阴影。 */
    public final boolean textShadow;
    /** 标题文本的缩放倍率。 */
    public final float titleScale;
    /** 当前高光形状。 */
    public final WheelHighlight highlight;
    /** 高光填充颜色。 */
    public final int highlightColor;
    /** 中心死区半径（像素）。 */
    public final float deadZone;

    /**
     * Values are copied at this moment, so later setter calls on the same builder do not change
     * this style; highlight is a shared reference rather than a copy.
     */
    private WheelStyle(Builder builder) {
        this.innerRadiusScale = builder.innerRadiusScale;
        this.outerRadiusScale = builder.outerRadiusScale;
        this.minInnerRadius = builder.minInnerRadius;
        this.separatorThickness = builder.separatorThickness;
        this.openDelayMs = builder.openDelayMs;
        this.openAnimationMs = builder.openAnimationMs;
        this.closeAnimationMs = builder.closeAnimationMs;
        this.highlightLag = builder.highlightLag;
        this.discColor = builder.discColor;
        this.frosted = builder.frosted;
        this.frostedTint = builder.frostedTint;
        this.lineColor = builder.lineColor;
        this.textColor = builder.textColor;
        this.textShadow = builder.textShadow;
        this.titleScale = builder.titleScale;
        this.highlight = builder.highlight;
        this.highlightColor = builder.highlightColor;
        this.deadZone = builder.deadZone;
    }

    /**
     * 创建一个使用默认值的构造器
     */
    public static Builder builder() {
        return new Builder();
    }

    /** 以当前风格为初始值创建构造器。 */
    public Builder toBuilder() {
        // Every field here was set by these same setters or by defaults that pass their checks, so
        // re-validating in this chain does not throw. Each setter touches its own fields, so the
        // call order does not matter.
        return new Builder()
                .radii(this.innerRadiusScale, this.outerRadiusScale, this.minInnerRadius)
                .separatorThickness(this.separatorThickness)
                .timing(this.openDelayMs, this.openAnimationMs, this.closeAnimationMs)
                .highlightLag(this.highlightLag)
                .discColor(this.discColor)
                .frosted(this.frosted, this.frostedTint)
                .lineColor(this.lineColor)
                .textColor(this.textColor)
                .textShadow(this.textShadow)
                .titleScale(this.titleScale)
                .highlight(this.highlight, this.highlightColor)
                .deadZone(this.deadZone);
    }

    /**
     * 风格构造器
     */
    public static class Builder {
        /**
         * These defaults satisfy every setter check below, for example inner 0.17 > 0 and outer
         * 0.33 > 0.17, which is what lets DEFAULT and toBuilder work without exceptions.
         */
        private float innerRadiusScale = 0.17f;
        private float outerRadiusScale = 0.33f;
        private float minInnerRadius = 15f;

        private float separatorThickness = 2f;
        private long openDelayMs = 150;
        private float openAnimationMs = 300f;
        private float closeAnimationMs = 150f;
        private float highlightLag = 5f;

        private int discColor = 0x88000000;
        private boolean frosted = true;
        private int frostedTint = 0x66ffffff;
        private int lineColor = 0xffffffff;

        private int textColor = 0x00fdfdfd;
        private boolean textShadow = true;
        private float titleScale = 1.4f;

        private WheelHighlight highlight = WheelHighlight.ANNULAR_SECTOR;
        private int highlightColor = 0xfffabc02;

        private float deadZone = 15f;

        public Builder radii(float innerRadiusScale, float outerRadiusScale, float minInnerRadius) {
            // Inner must be positive and outer strictly larger, while minInnerRadius is not
            // checked. For example, radii(0.3f, 0.3f, 10f) throws. Because the check runs before
            // any assignment, a rejected call leaves all three fields unchanged.
            if (innerRadiusScale <= 0f || outerRadiusScale <= innerRadiusScale) {
                throw new IllegalArgumentException("outer radius must be larger than inner radius");
            }
            this.innerRadiusScale = innerRadiusScale;
            this.outerRadiusScale = outerRadiusScale;
            this.minInnerRadius = minInnerRadius;
            return this;
        }

        public Builder separatorThickness(float separatorThickness) {
            this.separatorThickness = separatorThickness;
            return this;
        }

        public Builder timing(long openDelayMs, float openAnimationMs, float closeAnimationMs) {
            // The open delay may be zero, but both animation durations must be strictly greater
            // than zero. For example, timing(0, 300f, 150f) passes and timing(150, 0f, 150f)
            // throws, leaving the old values in place.
            if (openDelayMs < 0 || openAnimationMs <= 0f || closeAnimationMs <= 0f) {
                throw new IllegalArgumentException("animation times must be positive");
            }
            this.openDelayMs = openDelayMs;
            this.openAnimationMs = openAnimationMs;
            this.closeAnimationMs = closeAnimationMs;
            return this;
        }

        public Builder highlightLag(float highlightLag) {
            // A value of exactly 1 is accepted; 0.5f throws before the field is touched.
            if (highlightLag < 1f) {
                throw new IllegalArgumentException("highlightLag must be >= 1");
            }
            this.highlightLag = highlightLag;
            return this;
        }

        public Builder discColor(int discColor) {
            this.discColor = discColor;
            return this;
        }

        public Builder frosted(boolean frosted, int frostedTint) {
            this.frosted = frosted;
            this.frostedTint = frostedTint;
            return this;
        }

        public Builder lineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textShadow(boolean textShadow) {
            this.textShadow = textShadow;
            return this;
        }

        public Builder titleScale(float titleScale) {
            this.titleScale = titleScale;
            return this;
        }

        public Builder highlight(WheelHighlight highlight, int highlightColor) {
            // A null shape fails here with NullPointerException before the colour is assigned, so
            // the builder keeps both of its previous values.
            this.highlight = Objects.requireNonNull(highlight, "highlight");
            this.highlightColor = highlightColor;
            return this;
        }

        /**
         * Changes only the colour and keeps whatever highlight shape is currently set.
         */
        public Builder highlightColor(int highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public Builder deadZone(float deadZone) {
            // Zero is allowed; only negative radii are rejected.
            if (deadZone < 0f) {
                throw new IllegalArgumentException("deadZone must be >= 0");
            }
            this.deadZone = deadZone;
            return this;
        }

        /**
         * The builder stays usable after this call, and each call returns a separate WheelStyle
         * holding the values current at that point.
         */
        public WheelStyle build() {
            return new WheelStyle(this);
        }
    }
}
