package com.peltenor.multipleScreens;

/**
 * The virtual size, in game units, that the camera shows for one window.
 */
public class VirtualViewport {

    private final float virtualWidth;
    private final float virtualHeight;

    /**
     * Both sizes are final, so a new size needs a new instance.
     */
    public VirtualViewport(float virtualWidth, float virtualHeight) {
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
    }

    public float getVirtualWidth() {
        return virtualWidth;
    }

    public float getVirtualHeight() {
        return virtualHeight;
    }
}
