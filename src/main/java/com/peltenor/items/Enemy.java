/*
 * Represents an obstacle whose hit polygon is supplied by the caller and whose sprite grows in
 * with a tween on creation. After done() records a start time, each update call checks the elapsed
 * time: from 0.1 s it starts a shrinking tween and marks a point as available, and from 0.5 s
 * isDone returns true. pointToTake and pointTaken let the caller count that point once.
 */
package com.peltenor.items;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.peltenor.circlerun.MyGdxGame;

public class Enemy {

    private Sprite sprite;
    private Polygon bounds;
    private Texture texture;
    private boolean done;
    private MyGdxGame game;
    /**
     * 0 means done() has not been called; otherwise the millisecond timestamp it recorded.
     */
    private double startTime = 0;
    private boolean point;
    private boolean pointTaken;

    public Enemy(Polygon bounds, MyGdxGame game, int stage)
    {
        this.bounds = bounds;
        this.done = false;
        this.point = false;
        this.game = game;
        // The stage number selects the texture, so stage 2 loads obstacle2.png.
        this.texture = game.manager.get("obstacle"+stage+".png");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.sprite = new Sprite(texture);
        sprite.setSize(40,40);
        // Position, origin and rotation are copied from the polygon so the drawn sprite lines up
        // with its collision shape.
        sprite.setPosition(bounds.getX(),bounds.getY());
        sprite.setOrigin(bounds.getOriginX(),bounds.getOriginY());
        sprite.setRotation(bounds.getRotation());
        // Starts at zero scale, and the tween grows it to 1 with an elastic ease.
        sprite.setScale(0);

        Tween.to(sprite, SpriteTween.SCALE, 30).ease(TweenEquations.easeInOutElastic).target(1).start(game.getTweenManager());
    }

    public void debug(ShapeRenderer debug)
    {
        debug.polygon(bounds.getTransformedVertices());
    }

    public void draw(SpriteBatch batch)
    {
        sprite.draw(batch);
    }

    public void update()
    {
        if(startTime != 0)
        {
            // Milliseconds are divided by 1000 to get seconds: 150 ms gives 0.15, which passes
            // this check but not the 0.5 check below.
            if((System.currentTimeMillis() - startTime)/1000 >= 0.1)
             {
                Tween.to(sprite, SpriteTween.SCALE, 50).ease(TweenEquations.easeOutBack).target(0).start(game.getTweenManager());
                point = true;
             }
            if((System.currentTimeMillis() - startTime)/1000 >= 0.5f)
            {
                done = true;
            }
        }
    }

    public boolean isDone()
    {
        return this.done;
    }

    public boolean pointToTake()
    {
        // Non-short-circuit and; true once point is set, until pointTaken is called.
        return point&!pointTaken;
    }

    public void pointTaken()
    {
        this.pointTaken = true;
    }

    public void done()
    {
        this.startTime = System.currentTimeMillis();
    }

    public Polygon getBounds()
    {
        return bounds;
    }
}
