/*
 * Keeps an orthographic camera's viewport equal to a held virtual size. The constructor stores the
 * size and applies it at once. Later changes take effect only when updateViewport copies both
 * sides and recomputes the camera.
 */
package com.peltenor.multipleScreens;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * An orthographic camera that shows exactly its virtual viewport, centred on its position.
 */
public class OrthographicCameraWithVirtualViewport extends OrthographicCamera {

    private VirtualViewport virtualViewport;

    public OrthographicCameraWithVirtualViewport(VirtualViewport virtualViewport) {
        setVirtualViewport(virtualViewport);
        updateViewport();
    }

    /**
     * Only swaps the held size; the camera keeps showing the old one until updateViewport runs.
     */
    public void setVirtualViewport(VirtualViewport virtualViewport) {
        this.virtualViewport = virtualViewport;
    }

    public void updateViewport() {
        viewportWidth = virtualViewport.getVirtualWidth();
        viewportHeight = virtualViewport.getVirtualHeight();
        update();
    }
}
