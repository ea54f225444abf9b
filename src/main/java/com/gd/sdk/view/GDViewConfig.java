/*
 * Stores the design and screen sizes and derives the factors GDFixHelper multiplies design pixels
 * by. The public setters fill in the design sizes, and GDFixView.init sets the screen.
 */
package com.gd.sdk.view;

/**
 * Design sizes the SDK's layouts are drawn for, in pixels, and the screen they are shown on.
 */
public class GDViewConfig {

    private int designWidth;
    private int designHeight;
    private int designInnerWidth;
    private int designInnerHeight;
    private int screenWidth;
    private int screenHeight;

    public void setDesignWidth(int designWidth) {
        this.designWidth = designWidth;
    }

    public void setDesignHeight(int designHeight) {
        this.designHeight = designHeight;
    }

    public void setDesignInnerWidth(int designInnerWidth) {
        this.designInnerWidth = designInnerWidth;
    }

    public void setDesignInnerHeight(int designInnerHeight) {
        this.designInnerHeight = designInnerHeight;
    }

    void setScreen(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Screen width over design width; the design is turned to landscape on a landscape screen.
     */
    float getScaleX() {
        // With a 720 by 1280 design and a 1920 by 1080 screen, landscape swaps the design to 1280
        // by 720, so scaleX = 1920/1280 = 1.5. A square screen counts as portrait, and a zero
        // design size gives Infinity rather than an exception.
        return screenWidth / (float) (screenWidth > screenHeight ? designHeight : designWidth);
    }

    float getScaleY() {
        return screenHeight / (float) (screenWidth > screenHeight ? designWidth : designHeight);
    }

    /**
     * One scale for the square inner window, so it keeps its shape.
     */
    float getInnerScale() {
        return Math.min(getScaleX(), getScaleY());
    }

    /**
     * A screen nearer square than 10:7 counts as a pad (phones are about 16:9).
     */
    public boolean isPad() {
        // 1536 by 2048 gives 15360 >= 14336, a pad; 1080 by 1920 gives 10800 < 13440, not a pad.
        return Math.min(screenWidth, screenHeight) * 10 >= Math.max(screenWidth, screenHeight) * 7;
    }
}
