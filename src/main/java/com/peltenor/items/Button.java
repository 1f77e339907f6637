/*
 * Wraps a texture in an 80 by 80 sprite that is tinted slightly darker while pressed and drawn
 * with a second texture while disabled. It also offers tween-driven slide-out and slide-in moves
 * along x. The tweens move the sprite through SpriteTween.POSITION_X and only advance when the
 * caller updates the TweenManager they were started on.
 */
package com.peltenor.items;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Button {

    /**
     * Applied to the sprite by every constructor, so all buttons share one size in world units.
     */
    final int WIDTH = 80;
    final int HEIGHT = 80;

    private Texture textureOn;
    /**
     * Set only by the two-texture constructor; the other two leave it null.
     */
    private Texture textureOff;
    private Sprite image;
    private boolean enabled = true;
    private boolean pressed = false;

    public Button(Texture on) {
        textureOn = on;
        textureOn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image = new Sprite(textureOn);
        image.setSize(WIDTH, HEIGHT);
    }

    public Button(Texture on, Texture off){
        textureOff = off;
        textureOn = on;
        textureOn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textureOff.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image = new Sprite(textureOn);
        image.setSize(WIDTH, HEIGHT);
    }

    public Button(Texture on, boolean flip) {
        textureOn = on;
        textureOn.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image = new Sprite(textureOn);
        // Mirrors the sprite horizontally only; the flip is applied before the size is set.
        if (flip)
            image.flip(true, false);
        image.setSize(WIDTH, HEIGHT);
    }

    public void setPosition(int posX, int posY) {
        image.setPosition(posX, posY);
    }

    public void draw(SpriteBatch batch) {
        // The tint is reapplied on every draw, so 0.9 scales each color channel to 90% while
        // pressed and resets to full as soon as pressed is cleared.
        if (pressed)
            image.setColor(0.9f, 0.9f, 0.9f, 1);
        else image.setColor(1, 1, 1, 1);
        // The texture is chosen from the enabled flag on each draw, so setEnabled takes effect on
        // the next frame without rebuilding the sprite.
        if (enabled)
            image.setTexture(textureOn);
        else
            image.setTexture(textureOff);
        image.draw(batch);

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Sprite getSprite() {
        return image;
    }

    public void dispose(){
        // Releases the textures that were passed in, not just the sprite that draws them.
        textureOn.dispose();
        // Single-texture buttons have no "off" texture
        if (textureOff != null)
            textureOff.dispose();
    }

    /**
     * Slides the button along x to -400 or 400 with an elastic ease.
     */
    public void outAnimation (boolean left, TweenManager manager){
        // Duration 50 in the units the manager is updated with. For example, left = true sends x
        // to -400 and false to 400, each with an elastic ease-in-out.
        if(left)
        Tween.to(image, SpriteTween.POSITION_X, 50).target(-400).ease(TweenEquations.easeInOutElastic).start(manager);
        else Tween.to(image, SpriteTween.POSITION_X, 50).target(400).ease(TweenEquations.easeInOutElastic).start(manager);
    }

    public void inAnimation (TweenManager manager, int posX){
        // Starts after a 0.1 delay and changes only x, to posX, so y keeps the value from
        // setPosition.
        Tween.to(image, SpriteTween.POSITION_X, 50).target(posX).delay(0.1f).start(manager);
    }


}
