/*
 * Animates a spinning coin pickup with a circular hit area. The constructor builds a six-frame
 * loop from four textures; setPosition places and rotates the sprite, moves the circle to the
 * sprite's centre and makes the coin visible; draw advances and shows the animation only while
 * visible. notVisible hides it again until the next setPosition.
 */
package com.peltenor.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.peltenor.circlerun.MyGdxGame;

public class Coin {

    private Animation<TextureRegion> animation;
    private float stateTime = 0;
    private Sprite sprite;
    private Circle bounds;
    /**
     * False until the first setPosition, so a new coin is not drawn.
     */
    private boolean visible;
    /**
     * Filled as coin1, coin2, coin3, coin4, then mirrored coin3 and mirrored coin2, so the coin
     * turns to its edge and back.
     */
    private TextureRegion[] frames = new TextureRegion[6];

    public Coin(MyGdxGame game)
    {
        Texture coin1 = game.manager.get("coin1.png");
        coin1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames[0] = new TextureRegion(coin1);

        Texture coin2 = game.manager.get("coin2.png");
        coin2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames[1] = new TextureRegion(coin2);
        frames[5] = new TextureRegion(coin2);
        frames[5].flip(true, false);

        Texture coin3 = game.manager.get("coin3.png");
        coin3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames[2] = new TextureRegion(coin3);
        frames[4] = new TextureRegion(coin3);
        frames[4].flip(true, false);

        Texture coin4 = game.manager.get("coin4.png");
        coin4.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        frames[3] = new TextureRegion(coin4);
        // 0.15 s per frame gives a 0.9 s loop over the six frames.
        animation = new Animation<TextureRegion>(0.15f,frames);
        // Radius 15 matches the 30 by 30 sprite; setPosition moves the centre.
        bounds = new Circle(15,15,15);
        sprite = new Sprite(coin4);
        sprite.setSize(30, 30);
        sprite.setOrigin(15, 15);
    }

    public void setPosition(Vector2 position, float degrees)
    {
        sprite.setPosition(position.x,position.y);
        sprite.setRotation(degrees);
        // position is the sprite's lower-left corner, so adding 15 puts the circle's centre in the
        // middle of the sprite: position (100, 50) gives centre (115, 65).
        bounds.x = position.x +15;
        bounds.y = position.y +15;
        //Setting it as visible
        visible= true;
    }

    public void draw(SpriteBatch batch, double delta)
    {
        if(visible)
        {
            // Time only accumulates while visible, so a hidden coin resumes its spin from the same
            // frame.
            stateTime+= delta;
            sprite.setRegion(animation.getKeyFrame(stateTime, true));
            sprite.draw(batch);
        }
    }

    public void debug(ShapeRenderer rend)
    {
        rend.circle(bounds.x, bounds.y, bounds.radius);
    }

    public void notVisible()
    {
        visible = false;
    }

    public Circle getBounds()
    {
        return bounds;
    }

    public boolean isVisible()
    {
        return visible;
    }
}
