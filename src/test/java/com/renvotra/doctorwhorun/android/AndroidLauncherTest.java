/*
 * Exercises AndroidLauncher's platform side, either by direct calls or through taps in the game.
 * Each test builds a GameHost, which starts the activity under Robolectric. It then checks the
 * banner container, the interstitial and its log, the scores held by the games client, the started
 * intents, and toasts. Work the launcher posts to the UI thread appears only after idleUi or
 * idleUntil runs the main looper. Loss of network is simulated by clearing the active network
 * info.
 */
package com.renvotra.doctorwhorun.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** AndroidLauncher's platform calls, reached from the game where the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * The store page that both the rate and the share tests expect.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.renvotra.doctorwhorun.android";

    @Test
    public void showAdsFromTheGameThreadShowsAndHidesTheBannerContainer() throws InterruptedException {
        GameHost host = new GameHost();
        ViewGroup container = GameHost.field(host.launcher, "bannerContainer");
        // The call comes from another thread, and its effect shows only once the main looper is
        // idled.
        onGameThread(() -> host.launcher.showAds(true));
        host.idleUi();
        assertEquals(View.VISIBLE, container.getVisibility());
        onGameThread(() -> host.launcher.showAds(false));
        host.idleUi();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void oneInterstitialIsRequestedAndShownOnTheFourthCall() {
        GameHost host = new GameHost();
        ShadowLog.clear();
        host.launcher.loadInterAds();
        host.launcher.loadInterAds();
        assertTrue(host.idleUntil(() -> GameHost.field(host.launcher, "interstitial") != null
                && ((InterstitialAd) GameHost.field(host.launcher, "interstitial")).isLoaded()));
        // Two load requests give one "init Interstitial" log line, so the second request made no
        // new ad.
        assertEquals(1, ShadowLog.getLogsForTag("CircelRun").stream().filter(l -> l.msg.equals("init Interstitial")).count());
        InterstitialAd interstitial = GameHost.field(host.launcher, "interstitial");
        // The first three show calls leave the ad loaded; the fourth shows it, and it is no longer
        // loaded.
        for (int i = 0; i < 3; i++) {
            host.launcher.showInterAds();
            assertTrue(interstitial.isLoaded());
        }
        host.launcher.showInterAds();
        assertFalse(interstitial.isLoaded());
        // once shown, the next request loads a fresh one
        host.launcher.loadInterAds();
        assertTrue(host.idleUntil(interstitial::isLoaded));
    }

    @Test
    public void signInNeedsANetwork() {
        GameHost host = new GameHost();
        Runnable reconnect = goOffline(host);
        host.launcher.loginGPGS();
        assertFalse(host.launcher.getSignedInGPGS());
        reconnect.run();
        host.launcher.loginGPGS();
        assertTrue(host.launcher.getSignedInGPGS());
    }

    @Test
    public void menuScoresButtonSignsInFirstThenSubmitsAndOpensTheLeaderboards() {
        GameHost host = new GameHost();
        Runnable reconnect = goOffline(host);
        host.prefs().edit()
                .putLong("bestScore", 12).putLong("totalScore", 30).commit();
        // The surface is made without startInMenu so the offline startup can be checked once the
        // game screen appears.
        host.surface(480, 800);
        assertTrue(host.drawUntil(() -> host.screen() instanceof com.peltenor.gameScreens.GameScreen, 2000));
        assertFalse(host.launcher.getSignedInGPGS());
        reconnect.run();
        ShadowActivity activity = shadowOf(host.launcher);

        // The first tap on the scores button only signs in and starts no activity.
        host.tapGame(160, -180);
        assertTrue(host.launcher.getSignedInGPGS());
        assertNull(activity.getNextStartedActivityForResult());

        // The second tap submits the saved 12 and 30, then opens the leaderboards with request
        // code 100.
        host.tapGame(160, -180);
        ShadowActivity.IntentForResult opened = activity.getNextStartedActivityForResult();
        assertEquals(100, opened.requestCode);
        assertEquals(Games.LeaderboardsApi.ACTION_SHOW_LEADERBOARDS, opened.intent.getAction());
        GameHelper helper = GameHost.field(host.launcher, "gameHelper");
        assertEquals(Long.valueOf(12), Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-best-placeholder"));
        assertEquals(Long.valueOf(30), Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-total-placeholder"));
    }

    @Test
    public void submitScoreSendsBestAndTotalOnlyWhenSignedIn() {
        GameHost host = new GameHost();
        GameHelper helper = GameHost.field(host.launcher, "gameHelper");
        // Before sign-in nothing is submitted, and the best reads null.
        host.launcher.submitScoreGPGS(5, 9);
        assertNull(Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-best-placeholder"));
        host.launcher.loginGPGS();
        host.launcher.submitScoreGPGS(5, 9);
        assertEquals(Long.valueOf(5), Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-best-placeholder"));
        assertEquals(Long.valueOf(9), Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-total-placeholder"));
    }

    @Test
    public void menuRateButtonOpensTheStorePage() {
        GameHost host = GameHost.startInMenu(480, 800);
        host.tapGame(180, -80);
        Intent intent = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_URL, intent.getDataString());
    }

    @Test
    public void gameOverShareSendsTheBestScoreWithTheStoreUrl() {
        GameHost host = GameHost.startInMenu(480, 800);
        host.prefs().edit().putLong("bestScore", 42).commit();
        host.tapGame(10, 40);
        assertTrue(host.drawUntil(() -> host.state().equals("GameOver"), 2000));
        host.tapGame(0, 15);
        Intent intent = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must hold both the best score 42 and the store page; the text is shown
        // if the check fails.
        assertTrue(text, text.contains("42") && text.contains(STORE_URL));
    }

    @Test
    public void backInTheMenuWarnsThenQuitsOnASecondPressWithinFiveSeconds() throws Exception {
        GameHost host = GameHost.startInMenu(480, 800);
        host.pressBack();
        assertEquals("Press again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(host.launcher.isFinishing());
        // a second press after the window has passed warns again
        java.lang.reflect.Field firstClick = AndroidLauncher.class.getDeclaredField("firstClick");
        firstClick.setAccessible(true);
        // Setting the first press 6 seconds back puts it outside the five-second window.
        firstClick.setLong(host.launcher, System.currentTimeMillis() - 6000);
        ShadowToast.reset();
        host.pressBack();
        assertEquals("Press again to quit", ShadowToast.getTextOfLatestToast());
        assertFalse(host.launcher.isFinishing());
        // This press comes within the window of the previous one, so the activity finishes.
        host.pressBack();
        assertTrue(host.launcher.isFinishing());
    }

    /** Takes the device's network away; the returned action gives it back. */
    private static Runnable goOffline(GameHost host) {
        ConnectivityManager cm = (ConnectivityManager) host.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the returned action can restore exactly it.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(network);
    }

    /**
     * Waits for the call to finish, so the launcher is reached off the main thread as the game
     * reaches it.
     */
    private static void onGameThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }
}
