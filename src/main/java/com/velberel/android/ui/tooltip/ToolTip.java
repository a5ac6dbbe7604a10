/*
 * Keeps a tooltip's text, colours, text size, text gravity, padding and corner radius as final
 * package-visible fields that ToolTipView reads directly. Values are gathered on the nested
 * Builder, whose setters each return the builder for chaining. build copies them into a new
 * ToolTip, so changing the builder afterwards does not affect tooltips already built.
 */
package com.velberel.android.ui.tooltip;

import android.graphics.Color;
import android.view.Gravity;

/**
 * What a ToolTipView shows: the text and how the bubble looks. Sizes are in pixels.
 */
public class ToolTip {

    /**
     * Final and package-visible, so only classes in this package read them, and nothing can change
     * them after construction.
     */
    final CharSequence text;
    final int backgroundColor;
    final int textColor;
    final float textSize;
    final int textGravity;
    final int paddingLeft;
    final int paddingTop;
    final int paddingRight;
    final int paddingBottom;
    final float cornerRadius;

    private ToolTip(Builder builder) {
        text = builder.text;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        textSize = builder.textSize;
        textGravity = builder.textGravity;
        paddingLeft = builder.paddingLeft;
        paddingTop = builder.paddingTop;
        paddingRight = builder.paddingRight;
        paddingBottom = builder.paddingBottom;
        cornerRadius = builder.cornerRadius;
    }

    public static class Builder {
        /**
         * Defaults are empty text, white on black, centred text, no padding and square corners
         * (radius 0).
         */
        private CharSequence text = "";
        private int backgroundColor = Color.BLACK;
        private int textColor = Color.WHITE;
        // 0 keeps the TextView's default size.
        private float textSize;
        private int textGravity = Gravity.CENTER;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private float cornerRadius;

        public Builder withText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder withTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder withTextSize(float sizePx) {
            this.textSize = sizePx;
            return this;
        }

        public Builder withTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        /**
         * This is the text's inset from the bubble's edges; ToolTipView adds the arrow's height to
         * the bottom value for Gravity.TOP and to the top value otherwise.
         */
        public Builder withPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        public Builder withCornerRadius(float radiusPx) {
            this.cornerRadius = radiusPx;
            return this;
        }

        /**
         * Each call makes a new ToolTip, so one builder can produce several tooltips, with changed
         * settings between calls.
         */
        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
