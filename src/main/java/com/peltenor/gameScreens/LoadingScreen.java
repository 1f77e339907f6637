/*
 * Shows a logo over a background while the game's assets load, then hands over to the game screen.
 * show() first loads its own two textures synchronously and builds a stage from them. It then
 * hides ads, queues every game texture and two sounds, and generates five fonts straight into the
 * game. render() calls manager.update() once per frame and switches to a new GameScreen as soon as
 * that reports the queue is done. Game.setScreen calls show() before resize(), and resize() relies
 * on the stage and images that show() creates.
 */
package com.peltenor.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.peltenor.circlerun.MyGdxGame;

/**
 * The LoadingScreen displays while the assets used in the game are loading,
 * showing a simple screen notifying the player that it's loading.
 */

public class LoadingScreen implements Screen {

    /**
     * Package-private; supplies the shared AssetManager, the font setters, hideAds and setScreen.
     */
    MyGdxGame game;
    /**
     * Created in show(), so render, resize and dispose all need show() to have run first.
     */
    private Stage stage;

    private Image logo;
    private Image screenBg;

    // We pass in our Main instance in order to access AssetManager and set the
    // screen when the assets are loaded
    public LoadingScreen(MyGdxGame game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {

        // Only the color buffer is cleared; the stage then redraws the background and logo over it
        // each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Each update() loads part of the queue and returns true once everything queued in show()
        // is loaded, which keeps frames drawing during the load. setScreen then calls hide() on
        // this screen rather than dispose(), so the game disposes it later.
        if (game.manager.update()) {
            // When the assets are loaded, the GameScreen is set
            game.setScreen(new GameScreen(game));
        }

        // The stage still acts and draws in the frame that switches screens, because setScreen
        // returns normally.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // We need to resize our stage so it doesn't get stuck
        stage.getViewport().update(width, height, false);
        // The background is stretched to the exact window size, whatever its aspect ratio.
        screenBg.setSize(width, height);
        // The logo keeps a fixed 1000 by 1500 size whatever the window is, so on a smaller window
        // it overflows the edges.
        logo.setWidth(1000);
        logo.setHeight(1500);
        // Center the loading logo
        logo.setX((width - logo.getWidth()) / 2);
        // Example: on a 1080 by 1920 window, x = (1080 - 1000) / 2 = 40 and y = (1920 - 1500) / 2
        // = 210; a window narrower than 1000 gives a negative x.
        logo.setY((height - logo.getHeight()) / 2);

    }

    @Override
    public void show() {
        // The loading screen's own assets are loaded synchronously first
        game.manager.load("ui/background.png", Texture.class);
        game.manager.load("ui/loading.png", Texture.class);
        // finishLoading blocks until both textures are in, so the get() calls below cannot fail
        // for not being loaded yet.
        game.manager.finishLoading();
        stage = new Stage();
        // Ads are hidden while loading; this screen never shows them again.
        game.hideAds();
        Texture loadingTXT = game.manager.get("ui/loading.png", Texture.class);
        // Linear filtering smooths the logo, since it is drawn at the 1000 by 1500 size set in
        // resize().
        loadingTXT.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logo = new Image(loadingTXT);
        screenBg = new Image(game.manager.get("ui/background.png", Texture.class));
        stage.addActor(screenBg);
        stage.addActor(logo);
        // Queue the game assets; they are loaded step by step in render()
        game.manager.load("obstacle1.png", Texture.class);
        game.manager.load("obstacle2.png", Texture.class);
        game.manager.load("obstacle3.png", Texture.class);
        game.manager.load("circle1.png", Texture.class);
        game.manager.load("background1.png", Texture.class);
        game.manager.load("circle2.png", Texture.class);
        game.manager.load("circle3.png", Texture.class);
        game.manager.load("background2.png", Texture.class);
        game.manager.load("background3.png", Texture.class);
        game.manager.load("char_1a.png", Texture.class);
        game.manager.load("char_1b.png", Texture.class);
        game.manager.load("char_2a.png", Texture.class);
        game.manager.load("char_2b.png", Texture.class);
        game.manager.load("char_3a.png", Texture.class);
        game.manager.load("char_3b.png", Texture.class);
        game.manager.load("char_3c.png", Texture.class);
        game.manager.load("char_4a.png", Texture.class);
        game.manager.load("char_4b.png", Texture.class);
        game.manager.load("char_4c.png", Texture.class);
        game.manager.load("char_4d.png", Texture.class);
        game.manager.load("char_5a.png", Texture.class);
        game.manager.load("char_5b.png", Texture.class);
        game.manager.load("char_5c.png", Texture.class);
        game.manager.load("char_6a.png", Texture.class);
        game.manager.load("char_6b.png", Texture.class);
        game.manager.load("char_7a.png", Texture.class);
        game.manager.load("char_7b.png", Texture.class);
        game.manager.load("char_7c.png", Texture.class);
        game.manager.load("char_8a.png", Texture.class);
        game.manager.load("char_8b.png", Texture.class);
        game.manager.load("char_9a.png", Texture.class);
        game.manager.load("char_9b.png", Texture.class);
        game.manager.load("char_10a.png", Texture.class);
        game.manager.load("char_10b.png", Texture.class);
        game.manager.load("char_11a.png", Texture.class);
        game.manager.load("char_11b.png", Texture.class);
        game.manager.load("char_12a.png", Texture.class);
        game.manager.load("char_12b.png", Texture.class);
        game.manager.load("char_13a.png", Texture.class);
        game.manager.load("char_13b.png", Texture.class);
        game.manager.load("char_14a.png", Texture.class);
        game.manager.load("char_14b.png", Texture.class);
        game.manager.load("coin1.png", Texture.class);
        game.manager.load("coin2.png", Texture.class);
        game.manager.load("coin3.png", Texture.class);
        game.manager.load("coin4.png", Texture.class);
        game.manager.load("ui/speedup.png", Texture.class);
        game.manager.load("ui/alpha.png", Texture.class);
        game.manager.load("ui/arrow.png", Texture.class);
        game.manager.load("ui/title.png", Texture.class);
        game.manager.load("ui/locked.png", Texture.class);
        game.manager.load("ui/select_title.png", Texture.class);
        game.manager.load("ui/white.png", Texture.class);
        game.manager.load("ui/char_btn.png", Texture.class);
        game.manager.load("ui/music_on.png", Texture.class);
        game.manager.load("ui/rate_btn.png", Texture.class);
        game.manager.load("ui/play_btn.png", Texture.class);
        game.manager.load("ui/score_btn.png", Texture.class);
        game.manager.load("ui/music_off.png", Texture.class);
        game.manager.load("ui/home_btn.png", Texture.class);
        game.manager.load("ui/share_text.png", Texture.class);
        game.manager.load("ui/achievements_btn.png", Texture.class);
        game.manager.load("ui/replay_btn.png", Texture.class);
        game.manager.load("ui/resume_btn.png", Texture.class);
        game.manager.load("ui/rotate_btn.png", Texture.class);
        game.manager.load("ui/select_btn.png", Texture.class);
        game.manager.load("ui/buy_btn.png", Texture.class);
        game.manager.load("ui/white_space.png", Texture.class);
        game.manager.load("ui/rectangleSave.png", Texture.class);
        game.manager.load("ui/circleSave.png", Texture.class);
        game.manager.load("ui/coin.png", Texture.class);
        // Loaded as Sound rather than Music, so each file is held fully in memory once loaded.
        game.manager.load("sounds/coin7.wav", Sound.class);
        game.manager.load("sounds/jump.wav", Sound.class);

        // The fonts are generated here synchronously, outside the AssetManager, so they already
        // exist before the first render() and before the assets finish.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("coolvetica.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.Linear;
        // The parameter is reused and each change carries forward. Score (100) and medium (50)
        // keep the default color, and the color set next applies to the game (40), small (25) and
        // second score (35) fonts.
        parameter.size = 100;
        game.setScoreFont(generator.generateFont(parameter));

        parameter.size = 50;
        game.setMediumFont(generator.generateFont(parameter));
        // Color(int) reads the value as RGBA8888, so the trailing FF byte makes the text fully
        // opaque.
        parameter.color = new Color(0x3E4148FF);
        parameter.size = 40;
        game.setGameFont(generator.generateFont(parameter));

        parameter.size = 25;
        game.setSmallFont(generator.generateFont(parameter));

        parameter.size = 35;
        game.setScoreFont2(generator.generateFont(parameter));
        // The fonts keep their own textures, so the generator is released after the last one.
        generator.dispose();

    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Only the stage is released here; the textures belong to the game's AssetManager and the
        // fonts to the game, which disposes them itself.
        stage.dispose();
    }
}
