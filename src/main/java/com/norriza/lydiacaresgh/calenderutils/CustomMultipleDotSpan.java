package com.norriza.lydiacaresgh.calenderutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Paints the day's background with up to five colors
 */
public class CustomMultipleDotSpan implements LineBackgroundSpan {
    private int DEFAULT_RADIUS = 8;

    private final float radius;
    private int[] color;
    /**
     * This field is set only by the three-argument constructor.
     */
    private Context ctx;

    /**
     * Create a dot span with default size and color
     */
    public CustomMultipleDotSpan() {
        radius = DEFAULT_RADIUS;
        color = new int[0];
    }

    /**
     * Create a dot span with custom radius
     *
     * @param radius the radius of the dot
     */
    public CustomMultipleDotSpan(float radius) {
        this.radius = radius;
        this.color = new int[0];
    }

    /**
     * Create a dot span with custom radius and color
     *
     * @param radius the radius of the dot
     * @param color  the color of the dot
     */
    public CustomMultipleDotSpan(float radius, int[] color, Context ctx) {
        this.radius = radius;
        this.color = color;
        this.ctx = ctx;
    }


    /**
     * The int argument is ignored, and the default radius of 8 is used.
     */
    public CustomMultipleDotSpan(int radius) {
        this.radius = DEFAULT_RADIUS;
        color = new int[0];
    }

    @Override
    public void drawBackground(
            Canvas canvas, Paint paint,
            int left, int right, int top, int baseline, int bottom,
            CharSequence charSequence,
            int start, int end, int lineNum
    ) {
        //Fill the day's background with each color in turn, at most five.

        int drawColorLength = color.length;
        // At most five colors are drawn. Any beyond the fifth are ignored.
        if (color.length > 5) {
            drawColorLength = 5;
        }
        for (int i = 0; i < drawColorLength; i++) {
            int oldColor = paint.getColor();
            // A zero entry leaves the paint's current color in place for that rectangle.
            if (color[i] != 0) {
                paint.setColor(color[i]);
            }
            paint.setAntiAlias(true);
            // Each rectangle fills the whole day cell and reaches 18 px above the top and 12 px
            // below the bottom. Every color covers the one drawn before it, so only the last drawn
            // color stays visible.
            canvas.drawRect(left, top - 18, right, bottom + 12, paint);
            // The paint's color is put back after each rectangle because the same Paint is shared
            // with other drawing.
            paint.setColor(oldColor);
        }
    }
}
