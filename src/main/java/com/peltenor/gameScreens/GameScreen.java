/*
 * Runs the whole game on one screen as a state machine over GameState: menu, character select,
 * ready, running, paused and game over. Each frame, render updates the camera, advances tweens and
 * draws the background and the circle. While running it also updates the player and checks for
 * collisions, then hands off to one draw method for the current state. Touches go through
 * touchDown, which marks buttons as pressed using hit rectangles in a centred, y-up space, and
 * touchUp, which acts only if the release lands in the same rectangle and then clears the flags.
 * show must run before render and resize because it builds the camera, batch, sprites and buttons.
 * Coins, scores, the chosen character, lock flags, music and daily-bonus data persist in the
 * "saves" preferences.
 */
package com.peltenor.gameScreens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peltenor.circlerun.MyGdxGame;
import com.peltenor.items.Button;
import com.peltenor.items.Characters;
import com.peltenor.items.MainCircle;
import com.peltenor.items.Player;
import com.peltenor.items.SpriteTween;
import com.peltenor.multipleScreens.MultipleVirtualViewportBuilder;
import com.peltenor.multipleScreens.OrthographicCameraWithVirtualViewport;
import com.peltenor.multipleScreens.VirtualViewport;

import java.util.ArrayList;

/**
 * Implements both the screen lifecycle and input callbacks, so show registers this same object as
 * the input processor.
 */
public class GameScreen implements Screen , InputProcessor{

    private SpriteBatch spriteBatch;
    /**
     * Every branch in render, touchDown and touchUp reads this value. show resets it to Menu.
     */
    GameState state = GameState.Menu;
    private Player player;
    private MainCircle circle;
    private Preferences prefs;
    private Pixmap pixmap;
    private GlyphLayout glyphLayout;
    private Texture alpha, play_btn, title, white, coin, whiteSpace , locked;
    private MyGdxGame game;
    private Texture arrow , shareBtn , circleSave , rectangle;
    private Sprite arrowSp;
    /**
     * Marks a touch that started on one of two areas that are not Button objects: the menu coin
     * box or the game-over share text. touchUp checks it, and it is cleared at the end of every
     * release.
     */
    private boolean pressed;
    private MultipleVirtualViewportBuilder multipleVirtualViewportBuilder;
    private OrthographicCameraWithVirtualViewport camera;
    private Sprite maximumAreaSprite , titleSp , selectSp , coinsBack ;
    /**
     * Screen pixels per virtual unit, set only in resize. While both are zero, inBounds rejects
     * every point, because no value is both greater than and less than zero.
     */
    private float densityX, densityY;
    private Button resume_btn, home_btn, replay_btn, music_btn, menu_rate_btn, score_btn, rate_btn, char_btn, left_btn, right_btn , buySel_btn;
    private TweenManager tweenManager;
    /**
     * Rebuilt when the character select opens and cleared when the menu opens. Entry characterId -
     * 1 belongs to characterId.
     */
    private ArrayList<Characters> charList;
    /**
     * One-based. The arrow handlers keep it between 1 and Characters.TOTAL_CHARACTERS.
     */
    private int characterId=0 ;
    /**
     * Number of menu frames left to show "+50". Claiming the bonus sets it to 100, drawMenu lowers
     * it by one per frame, and any menu touchDown sets it back to 0.
     */
    private float delay = 0 ;
    /**
     * When true, the next drawMenu or drawCharacterSelect frame runs its one-time setup and then
     * clears it. It is set on every change into either state.
     */
    private boolean playAnimations = true ;
    public GameScreen(MyGdxGame game) {
        this.game=game;
    }

    @Override
    public void render(float delta) {
        Gdx.graphics.setTitle("Orbital Run -- FPS: " + Gdx.graphics.getFramesPerSecond());
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);

        // The tween clock runs at 60 units per second. At 60 fps, delta is about 0.0167, so each
        // frame advances about 1 unit and a duration of 50 lasts about 50 frames.
        tweenManager.update(3*(delta * 20));

        spriteBatch.begin();


        // Drawn first so every other sprite appears on top of it.
        maximumAreaSprite.draw(spriteBatch);

        if (state == GameState.Running) {

            player.update(delta);
            circle.update(delta, player);
            // A collision ends the run in the same frame it is detected, so the game-over overlay
            // appears in this very render.
            if (circle.checkCollision(player)) {
                state = GameState.GameOver;
                game.showAds();
                game.loadInterAds();
                game.showInterAds();
            }

        }

        // The circle is drawn in every state, so it also sits behind the menu and character
        // select.
        circle.draw(spriteBatch, delta);

        // The player is hidden during character select, where the carousel shows the characters
        // instead.
        if (state != GameState.Character)
            player.draw(spriteBatch, delta);

        // The text is measured first so it can be centred at x = -width / 2.
        glyphLayout.setText(game.getScoreFont(), player.getScore() + "");
        if (state == GameState.Running)
            game.getScoreFont().draw(spriteBatch, player.getScore() + "", -glyphLayout.width / 2,glyphLayout.height/2 +40);

        // The overlays are drawn after the circle and player so they cover them.
        if (state == GameState.Ready)
            drawReady(spriteBatch);

        if (state == GameState.Menu) {
            drawMenu(spriteBatch);
        }
        if (state == GameState.Paused)
            drawPause(spriteBatch);

        if (state == GameState.GameOver)
            drawGameOver(spriteBatch);

        if (state == GameState.Character) {
            drawCharacterSelect(spriteBatch, delta);
        }

        spriteBatch.end();

    }

    @Override
    public void resize(int width, int height) {
        // The viewport is chosen from the real window size, using the builder created in show.
        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera.setVirtualViewport(virtualViewport);

        //you need to call every time you change the virtual viewport
        camera.updateViewport();

        // The camera is re-centred so the virtual origin stays in the middle of the window, which
        // the touch conversion relies on.
        camera.position.set(0, 0, 0);

        // 600 x 854 at (-300, -427) covers the largest virtual area, centred on the origin, which
        // is the camera position. The texture it replaces is released first.
        maximumAreaSprite.getTexture().dispose();
        maximumAreaSprite = new Sprite( new Texture(pixmap) );
        maximumAreaSprite.setPosition( -300 , -427);
        maximumAreaSprite.setSize( 600 , 854 );

        // Example: a 960-pixel-wide window with a 480-unit viewport gives densityX = 2, so the
        // virtual x -220 corresponds to 440 pixels left of centre.
        densityX = Gdx.graphics.getWidth() / camera.viewportWidth;
        densityY = Gdx.graphics.getHeight() / camera.viewportHeight;
    }

    @Override
    public void show() {

        // Two virtual sizes are given, 480 x 800 and 600 x 854. The larger one matches the
        // background and the overlays drawn at (-300, -427).
        multipleVirtualViewportBuilder = new MultipleVirtualViewportBuilder(480 , 800 , 600,854);

        VirtualViewport virtualViewport = multipleVirtualViewportBuilder.getVirtualViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Catching the Android back key stops the system from handling it, so keyUp gets to decide
        // what it does.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(this);

        camera = new OrthographicCameraWithVirtualViewport(virtualViewport);


        camera.position.set(0, 0, 0);

        game.signIn();
        game.showAds();
        spriteBatch = new SpriteBatch();
        // Every persistent value this screen reads or writes lives in this preferences store.
        prefs = Gdx.app.getPreferences("saves");
        state = GameState.Menu;
        // The player starts as the saved character, or character 1 if none has been saved.
        player = new Player(100, 100, game , prefs.getInteger("charID",1));
        circle = new MainCircle(game);
        // The pixmap is a single flat colour. It is kept so resize can build a new background
        // texture from it, and it is released in dispose.
        pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.valueOf("#212a51"));
        pixmap.fillRectangle(0, 0, 65, 64);

        maximumAreaSprite = new Sprite( new Texture(pixmap) );
        maximumAreaSprite.setPosition( -300 , -427);
        maximumAreaSprite.setSize( 600 , 854 );

        glyphLayout = new GlyphLayout();

        // The title field is reused. After the second assignment it refers to the select-title
        // texture, not the main title.
        title = game.manager.get("ui/title.png");
        title.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        titleSp = new Sprite(title);
        titleSp.setSize(350 , 85);
        titleSp.setPosition(-175, 280);
        title = game.manager.get("ui/select_title.png");
        title.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        selectSp = new Sprite(title);
        selectSp.setSize(300 , 37);
        selectSp.setPosition(-150, 400);
        // Registering this accessor lets Tween.to animate Sprite position and alpha through
        // SpriteTween.
        Tween.registerAccessor( Sprite.class , new SpriteTween() );
        tweenManager = new TweenManager();
        game.setTweenManager(tweenManager);

        // score_btn gets a second texture. drawGameOver disables it when it should act as the save
        // button.
        score_btn = new Button( game.manager.get("ui/score_btn.png") , game.manager.get("ui/resume_btn.png")  );
        rate_btn =  new Button( game.manager.get("ui/rate_btn.png")  );
        menu_rate_btn =  new Button( game.manager.get("ui/rate_btn.png")  );
        char_btn =  new Button( game.manager.get("ui/char_btn.png")  );
        music_btn = new Button( game.manager.get("ui/music_on.png") , game.manager.get("ui/music_off.png")  );
        buySel_btn = new Button( game.manager.get("ui/select_btn.png") , game.manager.get("ui/buy_btn.png")  );
        play_btn =  game.manager.get("ui/play_btn.png");
        left_btn = new Button( game.manager.get("ui/rotate_btn.png"), false );
        right_btn = new Button( game.manager.get("ui/rotate_btn.png"), true  );
        home_btn =  new Button( game.manager.get("ui/home_btn.png") );
        replay_btn =  new Button( game.manager.get("ui/replay_btn.png") );
        resume_btn =  new Button( game.manager.get("ui/resume_btn.png") );

        // These starting x positions lie outside the 600-wide area, which spans -300 to 300.
        // drawCharacterSelect resets them each time before sliding the buttons in.
        left_btn.setPosition(-420 , -120);
        home_btn.setPosition(-400, -220);
        right_btn.setPosition(340 , -120);
        buySel_btn.setPosition(320, -220);

        // Music defaults to on when no value has been stored.
        game.setMusic(prefs.getBoolean("music", true));

        if (game.getMusic())
            music_btn.setEnabled(true);
        else
            music_btn.setEnabled(false);

        

        alpha = game.manager.get("ui/alpha.png");
        white = game.manager.get("ui/white.png");
        locked = game.manager.get("ui/locked.png");
        coin = game.manager.get("ui/coin.png");

        whiteSpace = game.manager.get("ui/white_space.png");
        arrow = game.manager.get("ui/arrow.png");
        shareBtn = game.manager.get("ui/share_text.png");
        rectangle = game.manager.get("ui/rectangleSave.png");
        circleSave = game.manager.get("ui/circleSave.png");



        coin.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        whiteSpace.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        locked.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);

        arrow.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        rectangle.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        circleSave.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);
        shareBtn.setFilter(Texture.TextureFilter.Linear , Texture.TextureFilter.Linear);

        arrowSp = new Sprite(arrow);
        coinsBack = new Sprite(whiteSpace);
        play_btn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        white.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        charList = new ArrayList<Characters>();

        // daily bonus becomes available again once a day has passed
        if ( prefs.getLong("time" , 0) == 0){
            // On the very first launch, the timestamp is stored and the bonus is available
            // straight away.
            prefs.putLong("time" , System.currentTimeMillis());
            prefs.putBoolean("bonusNotTaken" , true);
            prefs.flush();
        }else if ( System.currentTimeMillis() - prefs.getLong("time" , 0) >= 86400000  ){
            prefs.putBoolean("bonusNotTaken" , true);
            prefs.flush();
        }


    }

    @Override
    public void hide() {
        // This method is called when another screen replaces this one.

    }

    @Override
    public void pause() {
        // If the app is paused mid-run, the game moves to Paused, so the player comes back to the
        // pause overlay instead of a running game.
        if (state == GameState.Running)
            state = GameState.Paused;

    }

    @Override
    public void resume() {
        // This method is called when the game is resumed from a paused
        // state.
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        player.dispose();
        circle.dispose();
        alpha.dispose();
        title.dispose();
        play_btn.dispose();
        white.dispose();
        resume_btn.dispose();
        home_btn.dispose();
        replay_btn.dispose();
        menu_rate_btn.dispose();
        music_btn.dispose();
        score_btn.dispose();
        rate_btn.dispose();
        char_btn.dispose();
        coin.dispose();
        whiteSpace.dispose();
        pixmap.dispose();
        locked.dispose();
        arrow.dispose();
        shareBtn.dispose();
        circleSave.dispose();
        rectangle.dispose();
        System.out.println("Dispose Gamescreen");

    }

    @Override
    public boolean keyDown(int keycode) {

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        // Back pauses a running game. In any other state it passes to game.backPressed. Every key
        // release is reported as handled.
        if( keycode == Input.Keys.BACK ){

            if (state == GameState.Running)
                state = GameState.Paused;
            else
                game.backPressed();
        }

        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // touch position relative to the screen centre, y pointing up
        int x = screenX - Gdx.graphics.getWidth() / 2;
        // Example: on a 480 x 800 screen, the centre touch (240, 400) becomes (0, 0) and the
        // top-left corner becomes (-240, 400).
        int y = Gdx.graphics.getHeight() / 2 - screenY;

        if ( state == GameState.Menu ) {

            // These rectangles match the x positions the menu buttons slide to in drawMenu: -220,
            // -200, 140 and 120.
            if (inBounds(x, y, -220, -120, 80, 80))
                char_btn.setPressed(true);

            if (inBounds(x, y, -200, -220, 80, 80))
                music_btn.setPressed(true);

            if ( inBounds(x, y, 140 , -120 , 80 , 80) )
                menu_rate_btn.setPressed(true);

            if( inBounds(x, y, 120 , -220 , 80 , 80) )
                score_btn.setPressed(true);

            // The same 180 x 45 rectangle that drawMenu fills with the coin box.
            if(inBounds(x, y, -90 , -205 , 180 , 45))
                pressed = true ;

            // Any menu touch cancels a "+50" that is still showing.
            delay = 0;

        }

        // The character-select buttons use the same four slots as the menu buttons.
        if ( state == GameState.Character ) {

            if (inBounds(x, y, -220, -120, 80, 80))
                left_btn.setPressed(true);

            if (inBounds(x, y, -200, -220, 80, 80))
                home_btn.setPressed(true);

            if ( inBounds(x, y, 140 , -120 , 80 , 80) )
                right_btn.setPressed(true);

            if( inBounds(x, y, 120 , -220 , 80 , 80) )
                buySel_btn.setPressed(true);

        }

        // These rectangles match the positions drawGameOver sets each frame. The share area, 100 x
        // 30 at (-50, 0), surrounds the 80 x 20 share image.
        if ( state == GameState.GameOver ){

            if (inBounds(x, y, 110, -200, 80, 80))
                replay_btn.setPressed(true);

            if (inBounds(x, y, -190, -200, 80, 80))
                home_btn.setPressed(true);

            if ( inBounds(x, y, -90, -200, 80, 80) )
                rate_btn.setPressed(true);

            if (inBounds(x, y, 10, -200, 80, 80))
                score_btn.setPressed(true);

            if( inBounds(x, y, -50 , 0 , 100 , 30))
                pressed = true ;

        }

        if ( state == GameState.Paused ){

            if (inBounds(x, y, 110, -200, 80, 80))
                replay_btn.setPressed(true);

            if (inBounds(x, y, -190, -200, 80, 80))
                home_btn.setPressed(true);

            if (inBounds(x, y, 10, -200, 80, 80))
                resume_btn.setPressed(true);

            if ( inBounds(x, y, -90, -200, 80, 80) )
                rate_btn.setPressed(true);

        }

        // A jump fires on touch down, not on release, so it reacts without delay.
        if ( state == GameState.Running )
                player.jump();

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        int x = screenX - Gdx.graphics.getWidth() / 2;
        int y = Gdx.graphics.getHeight() / 2 - screenY;

        if ( state == GameState.Menu ) {

            // Releasing on the play icon starts a run straight away, with no Ready step and no
            // pressed flag. newGame first adds the current player's score to totalScore.
            if( inBounds(x , y, -40, -16, 100, 112) ) {
                state = GameState.Running;
                game.hideAds();
                newGame();
            }

            // Three conditions must hold: the touch began in the coin box, it is released there,
            // and the bonus is still available. The claim adds 50 coins, restarts the 24-hour wait
            // and shows "+50" for 100 frames.
            if ( pressed && inBounds(x, y, -90 , -205 , 180 , 45) && prefs.getBoolean("bonusNotTaken", true) ) {
                delay = 100;
                prefs.putLong("coins", prefs.getLong("coins", 0) + 50);

                prefs.putLong("time", System.currentTimeMillis());
                prefs.putBoolean("bonusNotTaken", false);
                prefs.flush();
            }

            // The blocks run in order, so a state set here is seen later in the same release.
            // Switching to Character therefore falls into the Character block, where none of its
            // buttons were pressed by this touch, so it only clears their flags.
            if (char_btn.isPressed() && inBounds(x, y, -220, -120, 80, 80))
                {state = GameState.Character ;
                playAnimations = true ; }

            // Music is toggled, saved, and the button state is synced to the new value.
            if (music_btn.isPressed() && inBounds(x, y, -200, -220, 80, 80)) {
                game.setMusic(!game.getMusic());
                prefs.putBoolean("music", game.getMusic());
                prefs.flush();
                music_btn.setEnabled( game.getMusic() );
            }

            if( score_btn.isPressed() && inBounds(x , y , 120, -220, 80, 80) )
                game.getLeaderboards(prefs.getLong("bestScore"),prefs.getLong("totalScore" , 0));

            if( menu_rate_btn.isPressed() && inBounds(x , y , 140, -120, 80, 80) )
                game.rate( );

            // The flags are cleared on every menu release, whether or not an action happened, so a
            // drag that leaves a button cancels it.
            score_btn.setPressed(false);
            menu_rate_btn.setPressed(false);
            music_btn.setPressed(false);
            char_btn.setPressed(false);

        }

        if ( state == GameState.Character ){

            if ( left_btn.isPressed() && inBounds(x, y, -220, -120, 80, 80) ) {
                // Left stops at character 1. Afterwards the button becomes Select for an owned
                // character or Buy for a locked one. Example: at characterId 1, pressing left
                // keeps it at 1 and checks charList entry 0.
                if ( characterId != 1 )
                characterId--;
                if(  charList.get(characterId - 1).getLocked() ==false )
                    buySel_btn.setEnabled(true);
                else
                    buySel_btn.setEnabled(false);
            }
            if (home_btn.isPressed() && inBounds(x, y, -200, -220, 80, 80)) {
                state = GameState.Menu ;
                playAnimations = true ;
            }
            if (right_btn.isPressed() && inBounds(x, y, 140, -120, 80, 80))
            {
                // Right stops at Characters.TOTAL_CHARACTERS.
                if (characterId != Characters.TOTAL_CHARACTERS)
                    characterId++;

                if( charList.get(characterId - 1).getLocked() ==false )
                    buySel_btn.setEnabled(true);
                else
                    buySel_btn.setEnabled(false);
            }

            // Enabled means the character is owned: it is saved as charID, the player is rebuilt
            // with it, and the menu reopens. Disabled means buy it if coins cover the price.
            // Example: price 200 with 250 coins leaves 50 and stores 0 under "char" + characterId,
            // which drawCharacterSelect reads as unlocked. With too few coins, nothing happens.
            if( buySel_btn.isPressed() && inBounds(x , y,  120, -220, 80, 80) ){
                if ( buySel_btn.isEnabled() ) {
                    state = GameState.Menu ;
                    player =new Player(100 , 100 , game , characterId);
                    prefs.putInteger("charID" , characterId);
                    prefs.flush();
                    playAnimations = true ;
                }else if ( prefs.getLong("coins" , 0) >= charList.get(characterId - 1).getPrice() ){
                    prefs.putLong("coins" , prefs.getLong("coins" , 0) - charList.get(characterId - 1).getPrice());
                    prefs.putInteger("char" +characterId , 0 );
                    prefs.flush();
                    charList.get(characterId - 1).setUnlocked();
                    buySel_btn.setEnabled(true);
                }
            }
            right_btn.setPressed(false);
            left_btn.setPressed(false);
            buySel_btn.setPressed(false);
            home_btn.setPressed(false);

        }

        // Any release in Ready starts the run. This block comes before the GameOver and Paused
        // blocks, so a Ready state set there waits for the next touch.
        if ( state == GameState.Ready ) {
            state = GameState.Running;

        }

        if( state == GameState.GameOver ){

            // newGame has to run while the finished player still exists, because it adds that
            // run's score to totalScore before the player is replaced.
            if( replay_btn.isPressed() && inBounds(x, y, 110, -200, 80, 80)) {
                newGame();
                player = new Player(100, 100, game , prefs.getInteger("charID" , 1));
                circle = new MainCircle(game);
                state = GameState.Ready;

                game.hideAds();
            }
            if(home_btn.isPressed() && inBounds(x, y, -190, -200, 80, 80)) {
                newGame();
                playAnimations = true ;
                player = new Player(100, 100, game , prefs.getInteger("charID" , 1));
                circle = new MainCircle(game);
                state = GameState.Menu;
                game.showAds();
            }
            // Sharing uses the stored best score, not this run's score.
            if(  pressed && inBounds(x, y, -50 , 0 , 100 , 30)){
                game.share(prefs.getLong("bestScore"));
            }
            if( rate_btn.isPressed() && inBounds(x ,y , -90, -200, 80, 80) ) {
                game.rate();
            }
            if( (score_btn.isPressed() && inBounds(x, y, 10, -200, 80, 80)) ){
                // a disabled score button acts as the "save me" button
                if ( !score_btn.isEnabled() ){
                    // This spends the saving cost and keeps the current run by resetting the
                    // circle and player instead of rebuilding them. As a result, drawGameOver's
                    // isSaved guard stores this run's best score again at the next game over, and
                    // only the coins taken after the save.
                    prefs.putLong("coins" , prefs.getLong("coins" , 0) - circle.getSavingCost());
                    prefs.flush();
                    state = GameState.Ready ;
                    circle.reset();
                    player.reset();
                    game.hideAds();
                }
                else{
                    game.getLeaderboards(prefs.getLong("bestScore"),prefs.getLong("totalScore" , 0));
                }
            }
            score_btn.setPressed(false);
            rate_btn.setPressed(false);
            replay_btn.setPressed(false);
            home_btn.setPressed(false);
        }

        if ( state == GameState.Paused ){

            // Replay and home from pause do not call newGame, so the interrupted run's score is
            // never added to totalScore.
            if( replay_btn.isPressed() && inBounds(x, y, 110, -200, 80, 80)) {
                player = new Player(100, 100, game , prefs.getInteger("charID" , 1));
                circle = new MainCircle(game);
                state = GameState.Ready;
                game.hideAds();
            }
            if(home_btn.isPressed() && inBounds(x, y, -190, -200, 80, 80)) {
                playAnimations = true ;
                player = new Player(100, 100, game , prefs.getInteger("charID" , 1));
                circle = new MainCircle(game);
                state = GameState.Menu;
                game.showAds();
            }
            // Resuming goes through Ready, so play continues only after another tap.
            if(  resume_btn.isPressed() && inBounds(x, y, 10, -200, 80, 80)){
                state = GameState.Ready;
                game.hideAds();
            }
            if( rate_btn.isPressed() && inBounds(x ,y , -90, -200, 80, 80) )
                game.rate();

            rate_btn.setPressed(false);
            home_btn.setPressed(false);
            replay_btn.setPressed(false);
            resume_btn.setPressed(false);
        }

        // Cleared after every release, in any state.
        pressed = false;



        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * The rectangle's corner (x, y) and size are virtual units in the centred, y-up space. They
     * are scaled by the densities and compared with pixel offsets from the centre, and the edges
     * are excluded. Example: with densityX = 2, x -220 and width 80 accept eventX strictly between
     * -440 and -280.
     */
    public boolean inBounds(int eventX, int eventY, int x, int y, int width, int height) {
        if (eventX > x * densityX && eventX < (x + width) * densityX) {
            if (eventY > y * densityY && eventY < (y + height) * densityY) {
                return true;
            }
        }
        return false;
    }

    /**
     * The play icon uses the same rectangle as the one touchUp checks in the menu.
     */
    public void drawReady(SpriteBatch batch) {
        batch.draw(play_btn, -40, -16, 100, 112);

    }

    /**
     * On the first frame after entering, this sets the starting positions, slides the selector
     * buttons in and the menu buttons out, and rebuilds the carousel from preferences. Every frame
     * it draws the carousel, the price of a locked character, and the best-score and coin boxes.
     */
    public void drawCharacterSelect(SpriteBatch batch , float delta) {

        if( playAnimations ){
            arrowSp.setPosition( -12 , 150);
            arrowSp.setSize(24 , 24);
            selectSp.setPosition(-150, 400);
            left_btn.setPosition(-420 , -120);
            home_btn.setPosition(-400, -220);
            right_btn.setPosition(340 , -120);
            buySel_btn.setPosition(320, -220);

            left_btn.inAnimation(tweenManager , -220);
            home_btn.inAnimation(tweenManager , -200);
            right_btn.inAnimation(tweenManager , 140);
            buySel_btn.inAnimation(tweenManager , 120);

            char_btn.outAnimation(true , tweenManager);
            music_btn.outAnimation(true, tweenManager);
            menu_rate_btn.outAnimation(false , tweenManager);
            score_btn.outAnimation(false , tweenManager);

                    Tween.to(titleSp, SpriteTween.POSITION_Y, 50)
                    .target(500)
                    .start(tweenManager);

            Tween.to(selectSp, SpriteTween.POSITION_Y, 50)
                    .target(300)
                    .start(tweenManager);
            // The arrow's endless up-and-down tween is started only if one is not already running,
            // so coming back to this screen does not stack copies.
            if(  !tweenManager.containsTarget(arrowSp) ) {
                Tween.to(arrowSp, SpriteTween.POSITION_Y, 50)
                        .target(140)
                        .repeatYoyo(-1, 1)
                        .start(tweenManager);
            }

            playAnimations = false ;

            // The carousel opens on the saved selection, not on the last character that was
            // browsed.
            characterId = prefs.getInteger("charID", 1);
            charList.clear();

            for ( int i = 0 ; i < Characters.TOTAL_CHARACTERS ; ++i ){
                charList.add(new Characters(game , (i + 1 )));
                // The value is 90 - (characterId - 1) × 20 + i × 20, so the selected entry always
                // gets 90. Example: with characterId 3, entries 0, 2 and 4 get 50, 90 and 130.
                charList.get( i ).toPosition( 90 - ( characterId - 1) * 20 + i*20 );

                // The flag defaults to 1. A character is locked when price × flag is nonzero, so
                // free characters and bought ones (flag 0) count as unlocked. Example: price 150
                // with flag 1 gives 150, which is locked.
                int lockFlag = prefs.getInteger("char" +( i +1 ) , 1) ;
                if (charList.get(i).getPrice() * lockFlag != 0 )
                    charList.get(i).setLocked();

            }
            // The carousel reopens on an owned character, so the button selects again.
            buySel_btn.setEnabled(!charList.get(characterId - 1).getLocked());

        }

        titleSp.draw(batch);

        for (int j = 0; j < Characters.TOTAL_CHARACTERS; ++j) {
            charList.get(j).draw(batch, delta);
            // Positions are recomputed every frame from characterId, so pressing an arrow shifts
            // the whole carousel.
            charList.get(j).toPosition(90 - ( characterId - 1) * 20 + j*20);
        }


        left_btn.draw(batch);
        right_btn.draw(batch);
        home_btn.draw(batch);
        buySel_btn.draw(batch);
        selectSp.draw(batch);

        // The menu buttons are drawn only while char_btn's x is at least -300, the left edge of
        // the 600-wide area.
        if ( char_btn.getSprite().getX() >= - 300 ) {
            char_btn.draw(batch);
            music_btn.draw(batch);
            menu_rate_btn.draw(batch);
            score_btn.draw(batch);
        }

        // The price and the coin icon are centred as one group of width w + 40. Example: if the
        // text is 60 wide, the coin sits at -50 and the text at -10, spanning -50 to 50.
        if( charList.get(characterId - 1).getLocked()){
            glyphLayout.setText(game.getScoreFont2(), charList.get(characterId - 1).getPrice() + "");
            game.getScoreFont2().draw(batch, charList.get(characterId - 1).getPrice() + "", 40 - (glyphLayout.width + 40) / 2, -20);
            batch.draw(coin, -(glyphLayout.width + 40) / 2, -47, 30, 30);
            batch.draw(locked, -35, 20, 70, 92);
        }

        arrowSp.draw(batch);

        game.getGameFont().setColor(Color.WHITE);
        glyphLayout.setText(game.getGameFont(), "BEST SCORE:" + prefs.getLong("bestScore"));
        game.getGameFont().draw(batch, "BEST SCORE:" + prefs.getLong("bestScore"), -glyphLayout.width / 2, -260);

        spriteBatch.draw(whiteSpace, -90 , -205, 180, 45);
        glyphLayout.setText(game.getScoreFont2(), prefs.getLong("coins", 0)+"");
        game.getScoreFont2().draw(spriteBatch, prefs.getLong("coins", 0)+"", 80 - glyphLayout.width , -170);
        spriteBatch.draw(coin, -80, -197, 30, 30);
    }

    /**
     * Draws a dimmed overlay with the score panel and four buttons. Only on the first game-over
     * frame, it also banks the run's results.
     */
    public void drawGameOver(SpriteBatch batch) {
        batch.draw(alpha, -300, -427, 600, 854);

        batch.draw(white, -170, 50, 340, 200);

        glyphLayout.setText(game.getMediumFont(), "GAME OVER!");
        game.getMediumFont().draw(batch, "GAME OVER!", -glyphLayout.width / 2, 320);
        glyphLayout.setText(game.getSmallFont(), "SCORE");
        game.getSmallFont().draw(batch, "SCORE", -glyphLayout.width / 2, 230);
        glyphLayout.setText(game.getScoreFont2(), player.getScore() + "");
        game.getScoreFont2().draw(batch, player.getScore() + "", -glyphLayout.width / 2, 200);
        glyphLayout.setText(game.getSmallFont(), "BEST");
        game.getSmallFont().draw(batch, "BEST", -glyphLayout.width / 2, 140);
        glyphLayout.setText(game.getScoreFont2(), prefs.getLong("bestScore") + "");
        game.getScoreFont2().draw(batch, prefs.getLong("bestScore") + "", -glyphLayout.width / 2, 110);

        home_btn.setPosition(-190, -200);
        rate_btn.setPosition(-90, -200);
        score_btn.setPosition(10, -200);
        replay_btn.setPosition(110, -200);

        // This check runs every frame against the current coin count. touchUp reads the button's
        // enabled state to choose between saving and opening the leaderboards.
        if (prefs.getLong("coins", 0) >= circle.getSavingCost()) {
            score_btn.setEnabled(false);
            batch.draw(arrow, 40 , -225 , 20 , 20);
            glyphLayout.setText(game.getSmallFont(), "Save me for " + circle.getSavingCost());
            // A pill shape is built from two end circles and a rectangle sized to the text.
            // Example: for text 160 wide, the rectangle spans -90 to 90 and the circles sit at
            // -110 and 60.
            batch.draw(circleSave , ( glyphLayout.width  / 2) - 20 , -270 , 50 , 50);
            batch.draw(circleSave , -( glyphLayout.width  / 2) - 30 , -270 , 50 , 50);
            batch.draw(rectangle , -( glyphLayout.width  / 2) - 10 , -270 , glyphLayout.width + 20 , 50);
            game.getSmallFont().draw(batch, "Save me for " + circle.getSavingCost(), -( glyphLayout.width  / 2) - 19, -235);
            spriteBatch.draw(coin, ( glyphLayout.width  / 2) - 12 , -258 , 30 , 30);
        }
        else
            score_btn.setEnabled(true);

        home_btn.draw(batch);
        rate_btn.draw(batch);
        score_btn.draw(batch);
        replay_btn.draw(batch);
        spriteBatch.draw(shareBtn , -40 , 0 , 80 , 20);
        spriteBatch.draw(whiteSpace, -90 , -76, 180, 45);
        glyphLayout.setText(game.getScoreFont2(), prefs.getLong("coins", 0)+"");
        game.getScoreFont2().draw(spriteBatch, prefs.getLong("coins", 0)+"", 80 - glyphLayout.width , -40);
        spriteBatch.draw(coin, -80, -67, 30, 30);

        // player.saved() makes this run once per game over. It adds the run's coins, raises
        // bestScore if it was beaten, and submits the scores. The save check above runs before
        // this in the first frame, so it sees the coins from before banking until the next frame.
        if( player.isSaved() == false ){
            prefs.putLong( "coins" , prefs.getLong("coins") + player.getCoins() );
            if( prefs.getLong( "bestScore" , 0 ) < player.getScore() )
                prefs.putLong( "bestScore" , player.getScore() );
            prefs.flush();
            game.submitScore( prefs.getLong( "bestScore" , 0 ),prefs.getLong("totalScore" , 0) );
            player.saved();
        }

    }

    /**
     * On the first frame after entering, this slides the menu buttons in and the selector buttons
     * out and moves both titles. Every frame it draws the menu, the bonus pulse, the "+50" text
     * and the coin box.
     */
    public void drawMenu(SpriteBatch batch) {

        if ( playAnimations ){

            charList.clear();
            titleSp.setPosition( -175 , 400);
            char_btn.setPosition(-420 , -120);
            music_btn.setPosition(-400, -220);
            menu_rate_btn.setPosition(340 , -120);
            score_btn.setPosition(320, -220);

            char_btn.inAnimation(tweenManager , -220);
            music_btn.inAnimation(tweenManager , -200);
            menu_rate_btn.inAnimation(tweenManager , 140);
            score_btn.inAnimation(tweenManager , 120);
            // Re-enabling score_btn clears the save mode a game over may have left, so in the menu
            // it opens the leaderboards.
            score_btn.setEnabled(true);

            playAnimations = false ;

            left_btn.outAnimation(true , tweenManager );
            right_btn.outAnimation(false , tweenManager);
            buySel_btn.outAnimation(false , tweenManager);
            home_btn.outAnimation(true , tweenManager);

            Tween.to(titleSp, SpriteTween.POSITION_Y, 50)
                    .target(280)
                    .start(tweenManager);
            Tween.to(selectSp, SpriteTween.POSITION_Y, 50)
                    .target(500)
                    .start(tweenManager);

            // This box is 186 x 49 at (-93, -207), just larger than the 180 x 45 box at (-90,
            // -205) that is drawn over it. Only a thin rim of the pulse shows around the coin box.
            coinsBack.setPosition( -93 , -207 );
            coinsBack.setSize(186 , 49);

            // This pulse draws attention to the coins box, but it is only shown while the bonus
            // has not been taken. It repeats forever, so it is started only on the first visit.
            if(  !tweenManager.containsTarget(coinsBack) ) {
                Tween.to(coinsBack, SpriteTween.ALPHA, 8)
                        .target(0)
                        .repeatYoyo(-1, 1)
                        .start(tweenManager);
            }

        }

        titleSp.draw(batch);
        selectSp.draw(batch);
        char_btn.draw(batch);
        music_btn.draw(batch);
        menu_rate_btn.draw(batch);
        score_btn.draw(batch);



            // The selector buttons keep being drawn during their slide out, until left_btn's x
            // drops below -300.
            if ( left_btn.getSprite().getX() >= - 300 ) {

            left_btn.draw(batch);
            right_btn.draw(batch);
            home_btn.draw(batch);
            buySel_btn.draw(batch);
        }

        batch.draw(play_btn, -40, -16, 100, 112);

        glyphLayout.setText(game.getGameFont(), "BEST SCORE:" + prefs.getLong("bestScore"));
        game.getGameFont().draw(batch, "BEST SCORE:" + prefs.getLong("bestScore"), -glyphLayout.width / 2, -260);

        // The pulse is visible only while the daily bonus is available.
        if( prefs.getBoolean("bonusNotTaken" , true)  )
            coinsBack.draw(spriteBatch);

        // delay counts frames, not time. 100 frames is about 1.7 seconds at 60 fps.
        if ( delay > 0 ) {
            --delay;
            glyphLayout.setText(game.getSmallFont(), "+50");
            game.getSmallFont().draw(spriteBatch, "+50", -glyphLayout.width / 2, -135);

        }

        spriteBatch.draw(whiteSpace, -90 , -205, 180, 45);
        glyphLayout.setText(game.getScoreFont2(), prefs.getLong("coins", 0)+"");
        game.getScoreFont2().draw(spriteBatch, prefs.getLong("coins", 0)+"", 80 - glyphLayout.width , -170);
        spriteBatch.draw(coin, -80, -197, 30, 30);

    }


    /**
     * Mirrors the game-over overlay, but with a resume button in the third slot and no save option
     * or score banking.
     */
    public void drawPause(SpriteBatch batch) {
        batch.draw(alpha, -300, -427, 600, 854);
        // Clears any save mode left over from an earlier game over.
        score_btn.setEnabled(true);
        batch.draw(white, -170, 50, 340, 200);

        glyphLayout.setText(game.getMediumFont(), "PAUSED!");
        game.getMediumFont().draw(batch, "PAUSED!", -glyphLayout.width / 2, 320);
        glyphLayout.setText(game.getSmallFont(), "SCORE");
        game.getSmallFont().draw(batch, "SCORE", -glyphLayout.width / 2, 230);
        glyphLayout.setText(game.getScoreFont2(), player.getScore() + "");
        game.getScoreFont2().draw(batch, player.getScore() + "", -glyphLayout.width / 2, 200);
        glyphLayout.setText(game.getSmallFont(), "BEST");
        game.getSmallFont().draw(batch, "BEST", -glyphLayout.width / 2, 140);
        glyphLayout.setText(game.getScoreFont2(), prefs.getLong("bestScore") + "");
        game.getScoreFont2().draw(batch, prefs.getLong("bestScore") + "", -glyphLayout.width / 2, 110);

        home_btn.setPosition(-190, -200);
        resume_btn.setPosition(10, -200);
        rate_btn.setPosition(-90, -200);
        replay_btn.setPosition(110, -200);

        resume_btn.setPosition(10, -200);

        home_btn.draw(batch);
        resume_btn.draw(batch);
        rate_btn.draw(batch);
        replay_btn.draw(batch);
        spriteBatch.draw(whiteSpace, -90 , -60, 180, 45);
        glyphLayout.setText(game.getScoreFont2(), prefs.getLong("coins", 0)+"");
        game.getScoreFont2().draw(spriteBatch, prefs.getLong("coins", 0)+"", 80 - glyphLayout.width , -25);
        spriteBatch.draw(coin, -80, -52, 30, 30);

    }

    /**
     * Adds the current player's score to the running total in totalScore. Callers must call it
     * before replacing the player.
     */
    public void newGame() {
        prefs.putLong("totalScore" , prefs.getLong("totalScore" , 0) + player.getScore());
        prefs.flush();
    }

    /**
     * Menu goes to Running through play, or to Character. Running goes to GameOver on a collision,
     * or to Paused through back or an app pause. GameOver and Paused go to Ready or Menu. Ready
     * goes to Running on any release.
     */
    enum GameState {
        Menu, Running, Paused, GameOver, Ready , Character
    }
}
