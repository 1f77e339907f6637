/*
 * Plays the game the way a player would, through the hosted launcher. Each test starts the app in
 * its menu, taps controls at the game coordinates where they are drawn, and draws real-time frames
 * until a screen state is reached. It then checks the saved preferences, private fields of the
 * runner and ring read by reflection, the sounds played through the jump sound's pool, and the
 * launcher's banner, ads and started activities. Preferences are written after start and before
 * the tap that makes the game use them.
 */
package com.peltenor.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.peltenor.circlerun.MyGdxGame;
import com.peltenor.items.Coin;
import com.peltenor.items.Enemy;
import com.peltenor.items.MainCircle;
import com.peltenor.items.Player;
import com.renvotra.doctorwhorun.android.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The game driven as a player drives it, through the started AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    // where the game draws its controls, in its own coordinates
    static final float[] PLAY = {10, 40}, COINS_BOX = {0, -182}, MENU_CHARS = {-180, -80}, MENU_MUSIC = {-160, -180};
    /**
     * LEFT and CHAR_HOME sit on the same points as the menu's MENU_CHARS and MENU_MUSIC, so which
     * button a tap hits depends on the screen being shown.
     */
    static final float[] LEFT = {-180, -80}, RIGHT = {180, -80}, CHAR_HOME = {-160, -180}, BUY_SELECT = {160, -180};
    /**
     * PANEL_SCORE buys a save when enough coins are held and opens the leaderboards otherwise;
     * from the pause panel it resumes into Ready.
     */
    static final float[] PANEL_HOME = {-150, -160}, PANEL_RATE = {-50, -160}, PANEL_SCORE = {50, -160}, PANEL_REPLAY = {150, -160};

    /**
     * Set by start() in each test; every helper below reads through it, so start() must come
     * first.
     */
    private GameHost host;

    private GameHost start() {
        host = GameHost.startInMenu(480, 800);
        return host;
    }

    private void tap(float[] point) {
        host.tapGame(point[0], point[1]);
    }

    /**
     * Returns false rather than failing after 1500 frames (at least some 24 seconds at 16 ms a
     * frame), so callers assert the result.
     */
    private boolean drawUntilState(String state) {
        return host.drawUntil(() -> host.state().equals(state), 1500);
    }

    /**
     * GameHost.field turns a missing field into an AssertionError, so these need a screen that has
     * a runner and ring.
     */
    private Player player() {
        return GameHost.field(host.screen(), "player");
    }

    private MainCircle circle() {
        return GameHost.field(host.screen(), "circle");
    }

    private MyGdxGame game() {
        return (MyGdxGame) host.launcher.getApplicationListener();
    }

    /**
     * Counts every play recorded by the Robolectric shadow of the pool held by the loaded jump
     * sound; the coin checks below expect the same count to rise when a coin is taken.
     */
    private int soundsPlayed() {
        SoundPool pool = GameHost.field(game().manager.get("sounds/jump.wav", Sound.class), "soundPool");
        List<?> played = ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
        return played.size();
    }

    /** Places the ring's coin where the runner is, so the next check takes it. */
    private static Coin putCoinOnRunner(MainCircle circle, Player player) {
        Coin coin = GameHost.field(circle, "coin");
        coin.setPosition(new Vector2(player.getBounds().x - 15, player.getBounds().y - 15), 0);
        return coin;
    }

    private long coins() {
        return host.prefs().getLong("coins", 0);
    }

    /**
     * The banner shows in the menu and is gone once a run starts, and the total written beforehand
     * comes through unchanged at 7.
     */
    @Test
    public void playStartsARunWithTheBannerHiddenAndTheTotalKept() {
        start();
        host.prefs().edit().putLong("totalScore", 7).commit();
        View banner = GameHost.field(host.launcher, "bannerContainer");
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(PLAY);
        assertEquals("Running", host.state());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(7, host.prefs().getLong("totalScore", 0));
    }

    @Test
    public void theRunnerCirclesJumpsMeetsAWaveAndCrashes() {
        start();
        tap(PLAY);
        double startAngle = player().getPositionInDegrees();
        // The runner's angle falls as it moves, so a drop of more than 10 degrees within 500
        // frames shows it is circling.
        assertTrue(host.drawUntil(() -> player().getPositionInDegrees() < startAngle - 10, 500));
        List<Enemy> wave = GameHost.field(circle(), "enemies");
        assertFalse(wave.isEmpty());
        int played = soundsPlayed();
        // (10, 10) is a window pixel, not a game point; during a run this tap makes the runner
        // jump and play exactly one sound.
        host.tap(10, 10);
        assertTrue((Boolean) GameHost.field(player(), "jumping"));
        assertEquals(played + 1, soundsPlayed());
        assertTrue(drawUntilState("GameOver"));
        // The run ends with the score still 0, so that early jump earned no point.
        assertEquals(0, player().getScore());
    }

    @Test
    public void jumpingOverAnObstacleScoresAPoint() {
        start();
        tap(PLAY);
        // One frame is drawn so the ring has its wave before the first obstacle's rotation is
        // read.
        host.frame();
        List<Enemy> wave = GameHost.field(circle(), "enemies");
        float obstacle = wave.get(0).getBounds().getRotation();
        // the runner clears it when it leaves the ground 15 to 26 degrees before it
        assertTrue(host.drawUntil(() -> player().getPositionInDegrees() - obstacle <= 24, 1500));
        host.tap(10, 10);
        // Also stops if the run ends, so a crash fails the state check below instead of timing
        // out.
        assertTrue(host.drawUntil(() -> player().getScore() == 1 || !host.state().equals("Running"), 1500));
        assertEquals("Running", host.state());
        assertEquals(1, player().getScore());
    }

    @Test
    public void theSpeedStepsAtTenTwentyFortyAndSixtyAndATakenCoinCountsOnce() {
        start();
        MyGdxGame game = game();
        // A separate ring and runner built from the started game: no frames move them, and only
        // addPoint changes the score.
        MainCircle circle = new MainCircle(game);
        Player player = new Player(100, 100, game, 1);
        float[] speeds = new float[61];
        // The check runs before addPoint, so speeds[s] is the speed at score s. For example,
        // speeds[9] is still -60, speeds[10] is -100, and then it steps by -10 at 20, 40 and 60.
        for (int score = 0; score <= 60; score++) {
            circle.checkForSpeedIncrease(player);
            speeds[score] = GameHost.field(player, "speed");
            player.addPoint();
        }
        assertEquals(-60f, speeds[9], 0);
        assertEquals(-100f, speeds[10], 0);
        assertEquals(-100f, speeds[19], 0);
        assertEquals(-110f, speeds[20], 0);
        assertEquals(-110f, speeds[39], 0);
        assertEquals(-120f, speeds[40], 0);
        assertEquals(-120f, speeds[59], 0);
        assertEquals(-130f, speeds[60], 0);

        player.update(0);
        Coin coin = putCoinOnRunner(circle, player);
        int played = soundsPlayed();
        // false means no crash: the coin is counted once, hidden, and sounded once.
        assertFalse(circle.checkCollision(player));
        assertEquals(1, player.getCoins());
        assertFalse(coin.isVisible());
        assertEquals(played + 1, soundsPlayed());
        // With the coin hidden, a second check leaves the count at 1.
        circle.checkCollision(player);
        assertEquals(1, player.getCoins());
    }

    @Test
    public void gameOverSavesOnceSubmitsAsksForAdsThenReplayAndHomeWork() {
        start();
        host.prefs().edit().putLong("coins", 3).putLong("bestScore", 2).putLong("totalScore", 20).commit();
        tap(PLAY);
        player().addCoin();
        for (int i = 0; i < 5; i++)
            player().addPoint();
        assertTrue(drawUntilState("GameOver"));
        // Extra frames after game over must not save again: coins are 3 + 1 = 4, not 5, and best
        // rises from 2 to 5.
        for (int i = 0; i < 5; i++)
            host.frame();
        assertEquals(4, coins());
        assertEquals(5, host.prefs().getLong("bestScore", 0));
        GameHelper helper = GameHost.field(host.launcher, "gameHelper");
        // The total submitted is still 20; this run's points are added only later.
        assertEquals(Long.valueOf(5), Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-best-placeholder"));
        assertEquals(Long.valueOf(20), Games.Leaderboards.getBestScore(helper.getApiClient(), "leaderboard-total-placeholder"));
        assertEquals(View.VISIBLE, ((View) GameHost.field(host.launcher, "bannerContainer")).getVisibility());
        // The interstitial loads off the UI thread, so the main looper is idled until a loaded ad
        // is seen.
        assertTrue(host.idleUntil(() -> GameHost.field(host.launcher, "interstitial") != null
                && ((InterstitialAd) GameHost.field(host.launcher, "interstitial")).isLoaded()));

        tap(PANEL_RATE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.launcher).getNextStartedActivity().getAction());

        tap(PANEL_REPLAY);
        assertEquals("Ready", host.state());
        assertEquals(0, player().getScore());
        // Replay adds the finished run's points to the total: 20 + 5 = 25.
        assertEquals(25, host.prefs().getLong("totalScore", 0));
        assertEquals(View.GONE, ((View) GameHost.field(host.launcher, "bannerContainer")).getVisibility());
        host.tap(10, 10);
        assertEquals("Running", host.state());
        assertTrue(drawUntilState("GameOver"));
        tap(PANEL_HOME);
        assertEquals("Menu", host.state());
    }

    @Test
    public void saveMeSpendsTheCostGoesOnFromReadyAndDoublesTheNextCost() {
        start();
        host.prefs().edit().putLong("coins", 7).commit();
        tap(PLAY);
        for (int i = 0; i < 3; i++)
            player().addCoin();
        assertTrue(drawUntilState("GameOver"));
        host.frame();
        // 7 saved + 3 taken = 10 coins pays the save; all 10 are spent and the next cost doubles
        // to 20.
        tap(PANEL_SCORE);
        assertEquals("Ready", host.state());
        assertEquals(0, coins());
        assertEquals(20, circle().getSavingCost());
        // The save empties the wave, so the run goes on from Ready with no obstacle in place.
        assertTrue(((List<?>) GameHost.field(circle(), "enemies")).isEmpty());

        host.tap(10, 10);
        assertEquals("Running", host.state());
        player().addPoint();
        assertTrue(drawUntilState("GameOver"));
        host.frame();
        // the coins taken before the save are not paid again, and the continued run's best is kept
        assertEquals(0, coins());
        assertEquals(1, host.prefs().getLong("bestScore", 0));
        // too few coins: the same button opens the leaderboards
        tap(PANEL_SCORE);
        assertEquals("GameOver", host.state());
        assertEquals(100, shadowOf(host.launcher).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backOrTheAppPausingPausesTheRunAndThePanelResumesReplaysAndGoesHome() {
        start();
        tap(PLAY);
        host.pressBack();
        assertEquals("Paused", host.state());
        // From the pause panel this button resumes into Ready, and a tap restarts the run.
        tap(PANEL_SCORE);
        assertEquals("Ready", host.state());
        host.tap(10, 10);
        assertEquals("Running", host.state());

        // libGDX's pause waits for a frame to be drawn before it returns, so a second thread draws
        // frames meanwhile.
        host.whileRendering(() -> host.controller.pause());
        assertEquals("Paused", host.state());
        host.controller.resume();
        host.frame();
        player().addPoint();
        tap(PANEL_REPLAY);
        assertEquals("Ready", host.state());
        assertEquals(0, player().getScore());
        host.tap(10, 10);
        host.pressBack();
        tap(PANEL_HOME);
        assertEquals("Menu", host.state());
    }

    @Test
    public void runnersAreBrowsedInRangeBoughtWithEnoughCoinsAndTheSelectedOneRuns() {
        start();
        host.prefs().edit().putLong("coins", 60).commit();
        tap(MENU_CHARS);
        assertEquals("Character", host.state());
        host.frame();
        // LEFT from runner 1 stays at 1, the lower end.
        tap(LEFT);
        assertEquals(1, (int) GameHost.field(host.screen(), "characterId"));
        // 14 taps right from 1 stop at 14 instead of reaching 15.
        for (int i = 0; i < 14; i++)
            tap(RIGHT);
        assertEquals(14, (int) GameHost.field(host.screen(), "characterId"));
        for (int i = 0; i < 12; i++)
            tap(LEFT);
        assertEquals(2, (int) GameHost.field(host.screen(), "characterId"));

        // Runner 2 is bought for 60 - 10 = 50 coins, and char2 changes from its read default 1 to
        // 0.
        tap(BUY_SELECT);
        assertEquals(10, coins());
        assertEquals(0, host.prefs().getInt("char2", 1));
        tap(RIGHT);
        // Runner 3 costs more than the 10 coins left, so nothing is spent and char3 still reads 1.
        tap(BUY_SELECT);
        assertEquals(10, coins());
        assertEquals(1, host.prefs().getInt("char3", 1));
        tap(LEFT);
        // Runner 2 is now owned, so the same button selects it, saves charID 2 and returns to the
        // menu.
        tap(BUY_SELECT);
        assertEquals("Menu", host.state());
        assertEquals(2, host.prefs().getInt("charID", 1));

        // reopened after looking at a locked one, the carousel selects the owned runner again
        tap(MENU_CHARS);
        host.frame();
        tap(RIGHT);
        tap(CHAR_HOME);
        host.frame();
        tap(MENU_CHARS);
        host.frame();
        // After browsing to runner 3, going home and reopening, the button selects runner 2 again
        // without spending.
        tap(BUY_SELECT);
        assertEquals("Menu", host.state());
        assertEquals(10, coins());

        tap(PLAY);
        Object runner = GameHost.field(player(), "character");
        assertEquals(game().manager.get("char_2b.png", Texture.class), GameHost.field(runner, "texture"));
    }

    @Test
    public void theDailyBonusPaysOnceAndAgainOnlyAfterADay() {
        start();
        tap(COINS_BOX);
        assertEquals(50, coins());
        tap(COINS_BOX);
        assertEquals(50, coins());

        start();
        tap(COINS_BOX);
        assertEquals(50, coins());

        // The saved time is moved back one day plus a second, so a fresh start pays another 50.
        host.prefs().edit().putLong("time", System.currentTimeMillis() - 86400000L - 1000).commit();
        start();
        tap(COINS_BOX);
        assertEquals(100, coins());
    }

    @Test
    public void musicOffIsSavedSurvivesARestartAndSilencesJumpAndCoin() {
        start();
        tap(MENU_MUSIC);
        assertFalse(game().getMusic());
        assertFalse(host.prefs().getBoolean("music", true));

        start();
        assertFalse(game().getMusic());
        tap(PLAY);
        int played = soundsPlayed();
        host.tap(10, 10);
        assertTrue((Boolean) GameHost.field(player(), "jumping"));
        putCoinOnRunner(circle(), player());
        circle().checkCoinCollision(player());
        assertEquals(1, player().getCoins());
        // The jump and the coin both happened, yet no sound was played.
        assertEquals(played, soundsPlayed());
    }

    @Test
    public void closingTheAppDisposesTheScreenFontsAndAssets() {
        start();
        MyGdxGame game = game();
        Pixmap background = GameHost.field(host.screen(), "pixmap");
        host.launcher.finish();
        // Each lifecycle step runs while frames are drawn, since libGDX's pause waits for the
        // drawing side.
        host.whileRendering(() -> host.controller.pause().stop().destroy());
        assertTrue(background.isDisposed());
        // A disposed texture's handle reads 0, and the asset manager holds nothing.
        assertEquals(0, game.getScoreFont().getRegion().getTexture().getTextureObjectHandle());
        assertEquals(0, game.getSmallFont().getRegion().getTexture().getTextureObjectHandle());
        assertEquals(0, game.manager.getLoadedAssets());
    }
}
