/*
 * Moves the player around the circle centred at (0, 40). update advances the angle theta by speed
 * degrees per second and integrates a jump that raises the orbit radius against gravity. It then
 * syncs the hit circle, the Characters sprite and a ground-level point box. MainCircle reads
 * getBounds for deadly hits, getPointBounds for scoring and getPositionInDegrees for spawning, and
 * raises speed through increaseSpeed. reset returns the player to the ground and clears coins and
 * the saved flag, but leaves score.
 */
package com.peltenor.items;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.peltenor.circlerun.MyGdxGame;

public class Player {

	private Vector2 position;
	private Circle bounds;
	/**
	 * circleRadius is the current orbit radius and finalCircleRadius is the ground radius. A jump
	 * raises the first above the second.
	 */
	private int circleRadius = 160, finalCircleRadius = 160;
	private final int DIAMETER = 50;
	private int score, coinsTaken = 0;
	private double theta = 0;
	private Polygon pointBounds;
	/**
	 * increaseSpeed sets this to 0 to start the speed-up banner.
	 */
	private float speedUpAnim = 10f;
	// Movement
	private boolean jumping = false;
	private float velocity = 200; // jumping velocity
	private float speed = -60; // rotating speed
	private float jumpingSpeed = 290; // default jumping speed
	/**
	 * In units per second squared, subtracted from velocity each frame.
	 */
	private final float GRAVITY = 850;
	private boolean saved;
	private Sound jumpSound;
	private Characters character;
	private Sprite speedUpSprite;
	private MyGdxGame game;

	public Player(int positionX, int positionY, MyGdxGame game, int charID) {

		// Bottom-left corner of the player at theta 90: the centre is at radius 185, y 225, so the
		// corner's y is 200.
		position = new Vector2(-DIAMETER / 2, finalCircleRadius + 40);
		bounds = new Circle(15, 15, 15);
		this.game = game;
		character = new Characters(game, charID);
		theta = Math.toRadians(90);
		pointBounds = new Polygon(new float[] { 0, 0, 0, 40, 40, 40, 40, 0 });
		pointBounds.setOrigin(40 / 2, 40 / 2);
		pointBounds.setPosition(0, 0);

		character.setPosition(-DIAMETER / 2, finalCircleRadius + 40, theta);

		jumpSound = game.manager.get("sounds/jump.wav", Sound.class);
		
		speedUpSprite = new Sprite(game.manager.get("ui/speedup.png", Texture.class));
		speedUpSprite.setSize(55, 30);
		speedUpSprite.setPosition(-speedUpSprite.getWidth()/2, 280);
	}

	/**
	 * Levels set fixed values, so repeat calls for the same level change nothing and show no
	 * banner. Example: score 10 moves speed from -60 to -100 and shows the banner, while score 12
	 * on the next wave does not. Unknown levels leave everything unchanged.
	 */
	public void increaseSpeed(int level) {
		float tempSpeed = speed;
		if (level == 1) {
			speed = -100;
			jumpingSpeed = 280;
		} else if (level == 2) {
			speed = -110;
			jumpingSpeed = 270;
		} else if (level == 3) {
			speed = -120;
			jumpingSpeed = 260;
		} else if (level == 4) {
			speed = -130;
			jumpingSpeed = 240;
		}
		
		if (tempSpeed != speed) {
			speedUpAnim = 0f;
		}
	}

	public void draw(SpriteBatch batch, float deltaTime) {
		if(speedUpAnim <= 10f) {
			speedUpSprite.draw(batch);
			// Alpha rises by 0.1 per frame and is clamped at 1, so the banner fades in over
			// about 10 frames and then stays until the counter passes 10, about 100 frames.
			speedUpAnim += 0.1f;
			speedUpSprite.setAlpha(Math.min(speedUpAnim, 1f));
		}
		character.draw(batch, deltaTime);
	}

	public void debug(ShapeRenderer debug) {
		debug.circle(bounds.x, bounds.y, bounds.radius);
		debug.polygon(pointBounds.getTransformedVertices());
	}

	public void update(float delta) {
		if (jumping) {
			// The compound assignment truncates to int. With jumpingSpeed 290, the peak is about
			// 290²/(2·850) ≈ 49 units above the ground, reached after about 0.34 s.
			circleRadius += velocity * delta;
			velocity -= GRAVITY * delta;
			// Landing clamps to exactly the ground radius and ends the jump.
			if (finalCircleRadius >= circleRadius) {
				circleRadius = finalCircleRadius;
				jumping = false;
			}
		}
		// The extra 25 is half the player's diameter, so the player rests on the circle's edge.
		int r = circleRadius + 25, a = 0, b = 40;

		// speed is in degrees per second; at -60, theta decreases and one lap takes 6 s.
		theta += Math.toRadians(speed * delta);

		position.x = (float) (a + r * Math.cos(theta));
		position.y = (float) (b + r * Math.sin(theta));

		// bounds takes the centre before the corner offset below.
		bounds.x = position.x;
		bounds.y = position.y;

		position.x -= DIAMETER / 2;
		position.y -= DIAMETER / 2;

		character.setPosition(position.x, position.y, theta);
		calculatePosition(theta);
	}

	public void jump() {
		// Jumps are allowed only within 5 units of the ground, so there is no second jump in
		// mid-air.
		if (circleRadius <= finalCircleRadius + 5) {
			jumping = true;
			circleRadius = finalCircleRadius;
			velocity = jumpingSpeed;
			if(game.getMusic())
				jumpSound.play();
		}
	}

	public Circle getBounds() {
		return bounds;
	}

	public double getPositionInDegrees() {
		return Math.toDegrees(theta);
	}

	private void calculatePosition(double theta) {
		// Uses finalCircleRadius, not circleRadius, so the point box ignores jumps.
		int r = finalCircleRadius + 25, a = 0, b = 40;
		pointBounds.setRotation((float) Math.toDegrees(theta));

		pointBounds.setPosition(
				(float) (a + r * Math.cos(theta)) - (40 / 2),
				(float) (b + r * Math.sin(theta)) - (40 / 2));
	}

	public int getScore() {
		return score;
	}

	public void addPoint() {
		score++;
	}

	public int getCoins() {
		return coinsTaken;
	}

	public Polygon getPointBounds() {
		return pointBounds;
	}

	public void addCoin() {
		coinsTaken++;
	}

	public boolean isSaved() {
		return saved;
	}

	public void saved() {
		saved = true;
	}

	public void dispose() {
		jumpSound.dispose();
		character.dispose();
	}

	public void reset() {
		circleRadius = finalCircleRadius;
		jumping = false;
		saved = false;
		// the coins taken so far were stored at the game over; only new ones are stored at the next
		coinsTaken = 0;

		// update(0f) refreshes positions without advancing theta or the jump.
		update(0f);
	}
}
