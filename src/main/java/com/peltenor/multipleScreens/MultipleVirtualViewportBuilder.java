package com.peltenor.multipleScreens;

/**
 * Picks, for a window, a virtual size with the window's aspect ratio that covers at least the
 * minimum size. Windows whose aspect lies between the minimum's and the maximum's get a size
 * within the maximum; the others get more room only along their long axis.
 */
public class MultipleVirtualViewportBuilder {

    private final float minWidth, minHeight;

    /**
     * The smallest size that covers the minimum lies within the maximum whenever the window's
     * aspect allows it, so only the minimum takes part in the choice.
     */
    public MultipleVirtualViewportBuilder(float minWidth, float minHeight, float maxWidth, float maxHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    /**
     * Example: a 1080 x 1920 window has aspect 0.5625, below the 480 x 800 minimum's 0.6, so it
     * gets 480 x 853.33. A zero height makes the aspect infinite and the width infinite with it.
     */
    public VirtualViewport getVirtualViewport(float width, float height) {
        float aspect = width / height;
        // A window wider than the minimum keeps the minimum height, a taller one the minimum width.
        if (aspect >= minWidth / minHeight)
            return new VirtualViewport(minHeight * aspect, minHeight);
        // Only the width is fixed here, so the height grows past the minimum whenever the window
        // is taller than the minimum's aspect.
        return new VirtualViewport(minWidth, minWidth / aspect);
    }
}
