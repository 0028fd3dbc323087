/*
 * Stand-in for fresco's com.facebook.drawee.generic.RoundingParams (fresco can't run under
 * Robolectric: Fresco.initialize calls SoLoader.init, which finds no native library dir there).
 * A circle crop with an optional border, drawn by universal-image-loader's CircleBitmapDisplayer.
 */
package com.facebook.drawee.generic;

public class RoundingParams {

    private boolean roundAsCircle;
    private int borderColor;
    private float borderWidth;

    public static RoundingParams asCircle() {
        RoundingParams params = new RoundingParams();
        params.roundAsCircle = true;
        return params;
    }

    public RoundingParams setBorder(int color, float width) {
        borderColor = color;
        borderWidth = width;
        return this;
    }

    public boolean getRoundAsCircle() {
        return roundAsCircle;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
