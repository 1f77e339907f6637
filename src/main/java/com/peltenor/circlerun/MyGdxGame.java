/*
 * Serves as the libGDX Game root that screens share. It holds the AssetManager, five fonts, a
 * tween manager and a music flag, which screens read from it. It forwards each ad, sign-in,
 * leaderboard, share, rate and back-press request to the handler given to its constructor.
 * create() starts on the LoadingScreen, whose show() fills in the fonts and queues the assets. The
 * font setters must therefore have run before dispose(), which releases every font, the manager
 * and the loading screen.
 */
package com.peltenor.circlerun;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.peltenor.gameScreens.LoadingScreen;

public class MyGdxGame extends Game {

    /**
     * Every platform method below calls this without a null check, so the constructor must be
     * given a non-null handler.
     */
    private IActivityRequestHandler myRequestHandler;
    private LoadingScreen loadingScreen;
    /**
     * Public so screens reach it directly as game.manager; disposing it in dispose() unloads every
     * asset it loaded.
     */
    public AssetManager manager = new AssetManager();
    /**
     * Nothing in this class creates it, so it stays null until setTweenManager is called.
     */
    private TweenManager tweenManager;
    public BitmapFont scoreFont, gameFont, smallFont, mediumFont, scoreFont2;
    /**
     * Only stored here, default true; nothing in this class acts on it beyond get and set.
     */
    private boolean music = true;

    public MyGdxGame(IActivityRequestHandler handler) {
        myRequestHandler = handler;
    }

    public void setTweenManager(TweenManager tweenManager) {
        this.tweenManager = tweenManager;
    }

    public TweenManager getTweenManager() {
        return tweenManager;
    }

    @Override
    public void create() {
        loadingScreen = new LoadingScreen(this);
        setScreen(loadingScreen);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Game.dispose only hides the screen, so the one on show is disposed here; the loading
        // screen is disposed below.
        if (getScreen() != loadingScreen)
            getScreen().dispose();

        // These fonts are set only by outside callers such as LoadingScreen.show(), so a dispose()
        // before that would throw a NullPointerException here.
        scoreFont.dispose();
        scoreFont2.dispose();
        gameFont.dispose();
        smallFont.dispose();
        mediumFont.dispose();
        manager.dispose();
        loadingScreen.dispose();
        System.out.println("Dispose");
    }

    @Override
    public void render() {
        super.render();
    }

    public BitmapFont getScoreFont() {
        return scoreFont;
    }

    public BitmapFont getScoreFont2() {
        return scoreFont2;
    }

    public BitmapFont getGameFont() {
        return gameFont;
    }

    public BitmapFont getMediumFont() {
        return mediumFont;
    }

    public BitmapFont getSmallFont() {
        return smallFont;
    }

    public void setScoreFont(BitmapFont scoreFont) {
        this.scoreFont = scoreFont;
    }

    public void setGameFont(BitmapFont font) {
        this.gameFont = font;
    }

    public void setSmallFont(BitmapFont font) {
        this.smallFont = font;
    }

    public void setMediumFont(BitmapFont font) {
        this.mediumFont = font;
    }

    public void setScoreFont2(BitmapFont font) {
        this.scoreFont2 = font;
    }

    public void showAds() {
        // showAds and hideAds share one handler method and differ only in the flag, true here and
        // false in hideAds.
        myRequestHandler.showAds(true);
    }

    public void hideAds() {
        myRequestHandler.showAds(false);
    }

    public void signIn() {
        myRequestHandler.loginGPGS();
    }

    public void getLeaderboards(long score, long total) {
        // Score and total are passed through unchanged, in the same order as submitScore uses.
        myRequestHandler.getLeaderboardGPGS(score, total);
    }

    public void share(long score) {
        myRequestHandler.shareScore(score);
    }

    public void showInterAds() {
        myRequestHandler.showInterAds();
    }

    public boolean getMusic() {
        return music;
    }

    public void setMusic(boolean music) {
        this.music = music;
    }

    public void backPressed() {
        myRequestHandler.backToast();
    }

    public void rate() {
        myRequestHandler.rate();
    }

    public void loadInterAds() {
        myRequestHandler.loadInterAds();
    }

    /**
     * Forwards to the handler's submitScoreGPGS, which takes the same two values in the same order.
     */
    public void submitScore(long score, long total) {
        myRequestHandler.submitScoreGPGS(score, total);
    }
}
