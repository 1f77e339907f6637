/*
 * Builds one selectable character from a number 1 to 14: the constructor loads two or four
 * textures from the game's manager, wraps them in a looping animation, records a shop price and
 * makes a 60 by 60 sprite. Callers then place it freely with setPosition or on a fixed circle with
 * toPosition, and call draw each frame with the elapsed time. Locking dims the sprite and freezes
 * its animation clock, and getPrice and getLocked expose that state.
 */
package com.peltenor.items;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.peltenor.circlerun.MyGdxGame;

//KLASA AKTORÓW
public class Characters {
    /**
     * Sprite size in world units; a third of it (20) is used both as the rotation origin and as
     * the offset in toPosition.
     */
    final float WIDTH = 60;
    final float HEIGHT = 60;

    /**
     * Keyframes of the chosen character, two or four entries depending on the branch taken in the
     * constructor.
     */
    private TextureRegion[] frames;
    private Animation<TextureRegion> animation;

    /**
     * The single sprite that is moved, rotated, tinted and drawn; its region is replaced with the
     * current keyframe on every draw.
     */
    private Sprite anim;
    /**
     * After construction this holds the last texture loaded by the chosen branch, for example
     * char_5c.png for character 4; it is the sprite's initial image and the texture that dispose
     * releases.
     */
    private Texture texture;
    /**
     * Seconds of animation time, accumulated by draw only while unlocked.
     */
    private float stateTime = 0;

    /**
     * Equals the number of branches in the constructor, so valid character numbers run from 1 to
     * this value.
     */
    public final static int TOTAL_CHARACTERS = 14;
    /**
     * Stays 0 for character 1, whose branch sets no price.
     */
    private int price = 0;
    private boolean locked = false;

    /**
     * charNum must be 1 to TOTAL_CHARACTERS; each if block matches one number, loads its images
     * with linear filtering and sets frames, animation and price. Image file numbers do not all
     * follow charNum: characters 3, 4, 5, 6 and 7 use the char_6, char_5, char_7, char_4 and
     * char_3 images.
     */
    public Characters(MyGdxGame game, int charNum)
    {
        // Two-frame characters alternate their a and b images every 0.5 s, so one loop lasts 1 s.
        if(charNum == 1)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_1a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_1b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
        }

        if(charNum == 2)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_2a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_2b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 50;
        }

        if(charNum == 3)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_6a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_6b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 70;
        }

        // Frames run a, b, a, c at 0.3 s each, so the image returns to a between the b and c poses
        // and one loop lasts 1.2 s.
        if(charNum == 4)
        {
            frames = new TextureRegion[4];
            texture = game.manager.get("char_5a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);

            texture = game.manager.get("char_5b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);

            texture = game.manager.get("char_5a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[2] = new TextureRegion(texture);

            texture = game.manager.get("char_5c.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[3] = new TextureRegion(texture);

            price = 100;
            animation = new Animation<TextureRegion>(0.3f, frames);
        }

        // Same a, b, a, c order as character 4 but at 0.5 s per frame, giving a 2 s loop.
        if(charNum == 5)
        {
            frames = new TextureRegion[4];
            texture = game.manager.get("char_7a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);

            texture = game.manager.get("char_7b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);

            texture = game.manager.get("char_7a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[2] = new TextureRegion(texture);

            texture = game.manager.get("char_7c.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[3] = new TextureRegion(texture);

            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 140;
        }

        // Four distinct images a to d at 0.3 s each, a 1.2 s loop.
        if(charNum == 6)
        {
            frames = new TextureRegion[4];
            texture = game.manager.get("char_4a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);

            texture = game.manager.get("char_4b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);

            texture = game.manager.get("char_4c.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[2] = new TextureRegion(texture);

            texture = game.manager.get("char_4d.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[3] = new TextureRegion(texture);

            price = 180;
            animation = new Animation<TextureRegion>(0.3f, frames);
        }

        // Frames a, b, c, b at 0.5 s each, so the motion swings back through b before restarting,
        // a 2 s loop.
        if(charNum == 7)
        {
            frames = new TextureRegion[4];
            texture = game.manager.get("char_3a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);

            texture = game.manager.get("char_3b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);

            texture = game.manager.get("char_3c.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[2] = new TextureRegion(texture);

            texture = game.manager.get("char_3b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[3] = new TextureRegion(texture);

            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 500;
        }

        if(charNum == 8)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_8a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_8b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 220;
        }

        if(charNum == 9)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_9a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_9b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 280;
        }

        if(charNum == 10)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_10a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_10b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 350;
        }
        if(charNum == 11)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_11a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_11b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 420;
        }

        if(charNum == 12)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_12a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_12b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 550;
        }

        if(charNum == 13)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_13a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_13b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 800;
        }

        if(charNum == 14)
        {
            frames = new TextureRegion[2];
            texture = game.manager.get("char_14a.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[0] = new TextureRegion(texture);
            texture = game.manager.get("char_14b.png");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            frames[1] = new TextureRegion(texture);
            animation = new Animation<TextureRegion>(0.5f, frames);
            price = 1500;
        }

        // Must come after the branches because it uses the last texture they loaded; draw
        // overwrites the region, so that image only shows until the first draw.
        anim = new Sprite(texture);
        anim.setSize(WIDTH,HEIGHT);
        // The origin is the pivot for rotation, placed 20 units in from the sprite's lower-left
        // corner rather than at its centre.
        anim.setOrigin(WIDTH/3,HEIGHT/3);
    }

    /**
     * theta is in radians and is converted to the degrees Sprite expects; x and y set the sprite's
     * lower-left corner directly.
     */
    public void setPosition(float x, float y, double theta)
    {
        anim.setPosition(x,y);
        anim.setRotation((float)(Math.toDegrees(theta)));
    }

    /**
     * Places the sprite on a circle of radius 180 centred at (0, 40) at the given angle in degrees
     * and turns it by the same angle. Subtracting a third of the width and height puts the origin
     * point, not the corner, on the circle: at 90 degrees x = 0 - 20 = -20 and y = 40 + 180 - 20 =
     * 200.
     */
    public void toPosition(double degrees)
    {
        int centerX = 0;
        int centerY = 40;
        int radius = 180;
        anim.setPosition(
                (float)(centerX+radius*Math.cos(Math.toRadians(degrees)))-anim.getWidth()/3,
                (float)(centerY+radius*Math.sin(Math.toRadians(degrees)))-anim.getHeight()/3);
        anim.setRotation((float)degrees);
    }

    /**
     * getKeyFrame with looping true wraps stateTime over the whole cycle: with two 0.5 s frames,
     * stateTime 1.3 gives index (int)(1.3 / 0.5) % 2 = 0, the first frame. While locked stateTime
     * is not advanced, so the sprite is still drawn but held on one frame.
     */
    public void draw(SpriteBatch batch, double delta)
    {
        if(!locked)
            stateTime+=delta;
        anim.setRegion(animation.getKeyFrame(stateTime, true));
        anim.draw(batch);
    }

    /**
     * Tints the sprite almost black at half opacity so a locked character shows only as a dark,
     * see-through silhouette.
     */
    public void setLocked()
    {
        anim.setColor(0.1f, 0.1f, 0.1f, 0.5f);
        locked = true;
    }

    /**
     * Full white, opaque colour leaves the textures' own colours unchanged.
     */
    public void setUnlocked()
    {
        locked = false;
        anim.setColor(1f,1f,1f,1f);
    }

    /**
     * Disposes the texture in the texture field, which is the last one the constructor branch
     * loaded.
     */
    public void dispose()
    {
        texture.dispose();
    }

    public int getPrice()
    {
        return price;
    }

    public boolean getLocked()
    {
        return locked;
    }
}
