/*
 * View-styling helpers. DipSizes returns MetricUtil.getDip for a few fixed amounts, and SizeValues
 * holds plain int sizes. DrawableFactory builds rectangle GradientDrawable backgrounds whose
 * corner radius, stroke width and optional size first pass through DisplayUtil.getDip. Each
 * factory call constructs a new drawable, so a caller can change the one it gets without affecting
 * drawables returned to others.
 */
package com.veldezo.zendanix.sdk.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

import mobi.zendanix.sdk.util.MetricUtil;

public class UiHelper
{
    /**
     * Each getter passes one fixed float (2, 5, 10, 15, 20 or 25) and the context to
     * MetricUtil.getDip and returns its result unchanged. Nothing is cached, so every call asks
     * MetricUtil again.
     */
    public static class DipSizes
    {
        public static int getDip2(final Context context)
        {
            return MetricUtil.getDip(context, 2.0F);
        }

        public static int getDip5(final Context context)
        {
            return MetricUtil.getDip(context, 5.0F);
        }

        public static int getDip10(final Context context)
        {
            return MetricUtil.getDip(context, 10.0F);
        }

        public static int getDip15(final Context context)
        {
            return MetricUtil.getDip(context, 15.0F);
        }

        public static int getDip20(final Context context)
        {
            return MetricUtil.getDip(context, 20.0F);
        }

        public static int getDip25(final Context context)
        {
            return MetricUtil.getDip(context, 25.0F);
        }
    }

    /**
     * Plain ints with no unit attached; the code that reads them decides whether they mean sp, dp
     * or pixels.
     */
    public static final class SizeValues
    {
        public static final int size8 = 8;
        public static final int size10 = 10;
        public static final int size11 = 11;
        public static final int size12 = 12;
        public static final int size13 = 13;
        public static final int size14 = 14;
        public static final int size15 = 15;
        public static final int size16 = 16;
        public static final int size18 = 18;
        public static final int size20 = 20;
        public static final int size22 = 22;
    }

    public static class DrawableFactory
    {
        /**
         * Radius and stroke width go through DisplayUtil.getDip with the context before they are
         * set, while bgColor and strokeColor are applied as given. A radius of 0 leaves square
         * corners.
         */
        public static GradientDrawable createStrokedBackground(final Context context, final int bgColor,
                                                               final int radius, final int strokeColor, final float stroke)
        {
            final GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setColor(bgColor);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DisplayUtil.getDip(context, radius));
            gradientDrawable.setStroke(DisplayUtil.getDip(context, stroke), strokeColor);

            return gradientDrawable;
        }

        public static GradientDrawable createSizedStrokedBackground(final Context context,
                                                                    final int bgColor, final int radius, final int strokeColor, final int stroke, final int width,
                                                                    final int height)
        {
            final GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setColor(bgColor);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DisplayUtil.getDip(context, radius));
            gradientDrawable.setStroke(DisplayUtil.getDip(context, stroke), strokeColor);
            // setSize fixes only the drawable's intrinsic width and height; a view that stretches
            // its background can still draw it larger or smaller.
            gradientDrawable.setSize(DisplayUtil.getDip(context, width), DisplayUtil.getDip(context, height));

            return gradientDrawable;
        }

        public static GradientDrawable createDefaultBackground(final Context context)
        {
            // Traced through createStrokedBackground: white fill, radius 0 so square corners, and
            // a stroke of getDip(1.0F) width in color 0xFFEBEBEB.
            return createStrokedBackground(context, Color.WHITE, 0,
                    0xFFEBEBEB, 1.0F);
        }

        /**
         * Same steps as createStrokedBackground without setStroke, so no border is drawn.
         */
        public static GradientDrawable createRoundedBackground(final Context context,
                                                               final int bgColor, final int radius)
        {
            final GradientDrawable gradientDrawable = new GradientDrawable();

            gradientDrawable.setColor(bgColor);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DisplayUtil.getDip(context, radius));
            return gradientDrawable;
        }
    }
}
