/*
 * Runs the Android launcher under Robolectric through GameHost and checks start-up in order: a
 * full-screen window with a hidden ad banner, then, once the surface is given a 480 x 800 size, a
 * LoadingScreen that gives way to GameScreen with every queued asset loaded, the five fonts made
 * and the state set to Menu.
 */
package com.renvotra.doctorwhorun.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.assets.AssetManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peltenor.circlerun.MyGdxGame;
import com.peltenor.gameScreens.GameScreen;
import com.peltenor.gameScreens.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFullScreenWithHiddenBannerThenLoadsEverythingAndShowsTheMenu() {
        GameHost host = new GameHost();
        // FLAG_FULLSCREEN is one bit of the flags mask, so the masked value is non-zero only when
        // that bit is set.
        assertTrue((host.launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup bannerContainer = GameHost.field(host.launcher, "bannerContainer");
        assertEquals(View.GONE, bannerContainer.getVisibility());
        assertTrue(host.idleUntil(() -> bannerContainer.getChildCount() == 1));
        // Having the banner child in place must not show the container, which stays GONE.
        assertEquals(View.GONE, bannerContainer.getVisibility());
        // a banner that loads again (a refresh) is not added twice
        ((AdView) GameHost.field(host.launcher, "bannerView")).loadAd(new AdRequest.Builder().build());
        assertEquals(1, bannerContainer.getChildCount());

        host.surface(480, 800);
        MyGdxGame game = (MyGdxGame) host.launcher.getApplicationListener();
        assertTrue(host.screen() instanceof LoadingScreen);
        AssetManager manager = game.manager;
        // The screen is a LoadingScreen right after the surface exists, so this wait covers the
        // whole load.
        assertTrue(host.drawUntil(() -> host.screen() instanceof GameScreen, 2000));

        assertTrue(manager.isLoaded("ui/play_btn.png", Texture.class));
        assertEquals(75, manager.getLoadedAssets());
        // With nothing queued, the asset count above is the full total, not a count taken
        // mid-load.
        assertEquals(0, manager.getQueuedAssets());
        assertNotNull(game.getScoreFont());
        assertNotNull(game.getScoreFont2());
        assertNotNull(game.getGameFont());
        assertNotNull(game.getSmallFont());
        assertNotNull(game.getMediumFont());
        assertEquals("Menu", host.state());
        System.out.println("Reached: " + host.screen().getClass().getSimpleName() + " in state "
                + host.state() + ", " + manager.getLoadedAssets()
                + " assets loaded, window " + Gdx.graphics.getWidth() + " x " + Gdx.graphics.getHeight());
    }
}
