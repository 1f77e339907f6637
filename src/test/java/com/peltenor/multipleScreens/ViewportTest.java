/*
 * Checks the virtual size from both sides. A game started on a 1080 x 1920 window gets the
 * expected camera and still maps the Play point onto Play. The builder gives sizes that keep each
 * window's aspect and cover 480 x 800.
 */
package com.peltenor.multipleScreens;

import static org.junit.Assert.assertEquals;

import com.renvotra.doctorwhorun.android.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewportTest {

    private final MultipleVirtualViewportBuilder builder = new MultipleVirtualViewportBuilder(480, 800, 600, 854);

    @Test
    public void playStartsARunWhenTouchedWhereItIsDrawnOnATallerWindow() {
        GameHost host = GameHost.startInMenu(1080, 1920);
        OrthographicCameraWithVirtualViewport camera = GameHost.field(host.screen(), "camera");
        assertEquals(480, camera.viewportWidth, 0.01);
        // 1080/1920 = 0.5625 is narrower than 480/800 = 0.6, so the width stays 480 and the height
        // becomes 480 / 0.5625 = 853.33.
        assertEquals(853.33, camera.viewportHeight, 0.01);
        host.tapGame(10, 40);
        assertEquals("Running", host.state());
    }

    @Test
    public void theVirtualSizeKeepsTheWindowsAspectAndCoversTheMinimum() {
        assertSize(480, 800, builder.getVirtualViewport(480, 800));
        assertSize(480, 800, builder.getVirtualViewport(960, 1600));
        // within the range the size stays inside the 600 x 854 maximum
        assertSize(600, 800, builder.getVirtualViewport(900, 1200));
        // taller or wider than the range: more room along the long axis only
        assertSize(480, 1066.67f, builder.getVirtualViewport(1080, 2400));
        // 1920/1440 = 1.333 is wider than 0.6, so the height stays 800 and the width becomes
        // 1066.67.
        assertSize(1066.67f, 800, builder.getVirtualViewport(1920, 1440));
    }

    private static void assertSize(float width, float height, VirtualViewport viewport) {
        assertEquals(width, viewport.getVirtualWidth(), 0.01);
        assertEquals(height, viewport.getVirtualHeight(), 0.01);
    }
}
