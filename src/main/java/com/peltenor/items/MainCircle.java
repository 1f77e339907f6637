/*
 * Runs the obstacle course around the central circle. It picks one of three stage art sets at
 * random, spawns waves of Enemy obstacles ahead of the player, places a coin near each wave, and
 * draws and collision-tests all of it. Each frame, update scores and retires the front enemy and
 * spawns a new wave once the list is empty, and checkCollision advances the enemies and tests
 * hits. Obstacles sit on a ring of radius 165 around the centre (0, 40), the same centre Player
 * orbits, so their polygons and the player's bounds share one coordinate space.
 */
package com.peltenor.items;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.peltenor.circlerun.MyGdxGame;

import java.util.ArrayList;
import java.util.Random;

public class MainCircle {
	private Random rand;
	/**
	 * Diameter of the central circle in world units. Half of it plus 5 (165) is the obstacle ring
	 * radius, and half plus 20 or 60 gives the coin radii.
	 */
	private final int DIAMETER = 320;
	private Polygon obstacleBounds;
	private Texture circleTexture, backgroundTexture;
	/**
	 * Size of each obstacle polygon. The origin is set at its centre, so a rotation spins it in
	 * place.
	 */
	private final int obsWidth = 40, obsHeight = 40;
	private ArrayList<Enemy> enemies;
	private MyGdxGame game;
	private Coin coin;
	private int stage;
	private Sound coinSound;
	/**
	 * Returned by getSavingCost. It starts at 10 and doubles on each reset: 10, 20, 40, and so on.
	 */
	private long savingCost = 10;

	public MainCircle(MyGdxGame game) {

		rand = new Random();
		// stage is 1 to 3. It selects the circleN.png and backgroundN.png assets, which must
		// already be loaded in game.manager, and it is passed to every Enemy.
		this.stage = rand.nextInt(3) + 1;
		circleTexture = game.manager.get("circle" + stage + ".png");
		circleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		backgroundTexture = game.manager.get("background" + stage + ".png");
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		enemies = new ArrayList<Enemy>();
		this.game = game;
		coin = new Coin(game);
		coinSound = game.manager.get("sounds/coin7.wav");

	}

	public void debug(ShapeRenderer rend) {

		for (int i = 0; i < enemies.size(); i++)
			enemies.get(i).debug(rend);
		coin.debug(rend);

	}

	public void draw(SpriteBatch batch, double theta) {
		// The background is drawn first so the enemies and circle cover it; 600 by 600 at (-300,
		// -260) centres it on (0, 40).
		batch.draw(backgroundTexture, -300f, -260f, 600f, 600f);

		// Draw enemies
		for (int i = 0; i < enemies.size(); i++)
			enemies.get(i).draw(batch);

		// Circle is centred at (0, 40)
		batch.draw(circleTexture, -DIAMETER / 2f - 2.5f, -DIAMETER / 2f - 2.5f + 40,
				DIAMETER + 5, DIAMETER + 5);

		coin.draw(batch, theta);
	}

	public void update(float delta, Player player) {

		// Only the front enemy is checked. Waves are added in order of decreasing angle, and the
		// player's negative speed decreases its angle, so the first entry is the one the player
		// reaches first.
		if (enemies.size() >= 1) {
			if (enemies.get(0).pointToTake()) {
				player.addPoint();
				enemies.get(0).pointTaken();
			}
			// At most one enemy is removed per frame.
			if (enemies.get(0).isDone())
				enemies.remove(0);

		}
		// A new wave spawns only after the previous one is fully removed, so checkForSpeedIncrease
		// runs once per wave.
		if (enemies.size() == 0) {
			checkForSpeedIncrease(player);
			int randomNum = rand.nextInt(5) + 1;
			// Angles start 90 degrees from the player in its direction of travel. Example: with
			// the player at 90, case 5 places obstacles at 0, -65, -155 and -210, sets middleAngle
			// to -65 and leaves obstacleAngle at -210.
			float obstacleAngle = (float) player.getPositionInDegrees();
			float middleAngle = 0;
			switch (randomNum) {
			case 1:
				obstacleAngle += -90;
				middleAngle = obstacleAngle;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -55;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));
				break;
			case 2:
				obstacleAngle += -90;
				middleAngle = obstacleAngle;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -70;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));
				break;
			case 3:
				obstacleAngle += -90;

				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -50;
				middleAngle = obstacleAngle;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -70;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));
				break;
			case 4:
				obstacleAngle += -90;

				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -120;
				middleAngle = obstacleAngle;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -70;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));
				break;
			case 5:
				obstacleAngle += -90;

				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -65;
				middleAngle = obstacleAngle;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -90;

				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));

				obstacleAngle += -55;
				enemies.add(new Enemy(newPol(obstacleAngle), game, stage));
				break;
			}

			// obstacleAngle now holds the last obstacle angle and middleAngle a middle one; the coin
			// goes near one of them, low at radius 180 or high at radius 220.
			randomNum = rand.nextInt(4) + 1;
			// Example for case 1, with -210 as the last obstacle: the coin goes low, at -260
			// degrees, and setPosition receives -350.
			if (randomNum == 1) {
				obstacleAngle -= 50;
				coin.setPosition(
						calculateCoinPosition(Math.toRadians(obstacleAngle),
								false), obstacleAngle - 90);
			} else if (randomNum == 2)
				coin.setPosition(
						calculateCoinPosition(Math.toRadians(obstacleAngle), true),
						obstacleAngle - 90);
			else if (randomNum == 3)
				coin.setPosition(
						calculateCoinPosition(Math.toRadians(middleAngle), true),
						middleAngle - 90);
			else if (randomNum == 4) {
				// Places the coin low, 30 degrees past the middle obstacle.
				middleAngle -= 30;
				coin.setPosition(
						calculateCoinPosition(Math.toRadians(middleAngle),
								false), middleAngle - 90);
			}

		}
	}

	/**
	 * Score windows are 5 wide and only checked between waves, so a tier applies only if a wave
	 * ends inside its window. Example: a wave ending at score 22 sets level 2, while a wave ending
	 * at 30 changes nothing and the player keeps level 2 values.
	 */
	public void checkForSpeedIncrease(Player player) {
		int score = player.getScore();
		if(score >= 10 && score < 15)
			player.increaseSpeed(1);
		if(score >= 20 && score < 25)
			player.increaseSpeed(2);
		if(score >= 40 && score < 45)
			player.increaseSpeed(3);
		if(score >= 60 && score < 65)
			player.increaseSpeed(4);
	}
	
	/**
	 * The coin is checked first, then each enemy is updated before its hit test. The method
	 * returns true at the first hit, so enemies after it are not updated that frame.
	 */
	public boolean checkCollision(Player player) {

		checkCoinCollision(player);
		
		for (int i = 0; i < enemies.size(); i++) {
			enemies.get(i).update();

			if (isCollision(enemies.get(i).getBounds(), player.getBounds()))
				return true;

			// The player's point box stays on the ground ring even mid-jump, so passing over an
			// enemy while airborne still overlaps it and calls done on it.
			if (Intersector.overlapConvexPolygons(player.getPointBounds(),
					enemies.get(i).getBounds())) {
				enemies.get(i).done();
				
			}
		}
		return false;
	}

	public void checkCoinCollision(Player player) {
		if (coin.isVisible()) {
			if (Intersector.overlaps(coin.getBounds(), player.getBounds())) {
				player.addCoin();
				coin.notVisible();
				// The sound plays only when game.getMusic() is true.
				if(game.getMusic())
					coinSound.play();
			}
		}
	}
	/**
	 * Tests every polygon edge, including the closing edge from the last vertex to the first,
	 * against the circle.
	 */
	private boolean isCollision(Polygon polygon, Circle circle) {

		float[] vertices = polygon.getTransformedVertices();
		Vector2 center = new Vector2(circle.x, circle.y);
		// intersectSegmentCircle takes the squared radius.
		float squareRadius = circle.radius * circle.radius;
		for (int i = 0; i < vertices.length; i += 2) {
			// For a 4-vertex polygon, the array has 8 floats. At i=0 the segment runs from (6,7)
			// to (0,1), at i=2 from (0,1) to (2,3), and so on.
			if (i == 0) {
				if (Intersector.intersectSegmentCircle(new Vector2(
						vertices[vertices.length - 2],
						vertices[vertices.length - 1]), new Vector2(
						vertices[i], vertices[i + 1]), center, squareRadius))
					return true;
			} else {
				if (Intersector.intersectSegmentCircle(new Vector2(
						vertices[i - 2], vertices[i - 1]), new Vector2(
						vertices[i], vertices[i + 1]), center, squareRadius))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns the ring point at radius 165 minus half the obstacle size, so the polygon's centre
	 * lands on the ring. Example: theta 0 gives (145, 20). It also rotates obstacleBounds, so
	 * obstacleBounds must be assigned first.
	 */
	private Vector2 calculatePosition(double theta) {
		int r = DIAMETER / 2 + 5, a = 0, b = 40;
		obstacleBounds.setRotation((float) Math.toDegrees(theta));
		Vector2 position = new Vector2(
				(float) (a + r * Math.cos(theta)) - (obsWidth / 2),
				(float) (b + r * Math.sin(theta)) - (obsHeight / 2));

		return position;
	}

	/**
	 * The coin sits at radius 180, or 220 when up is true, offset by 15 for the coin's 30-unit
	 * size. Example: theta 0 with up gives (205, 25).
	 */
	private Vector2 calculateCoinPosition(double theta, boolean up) {
		int r = DIAMETER / 2 + 20;
		if (up)
			r = DIAMETER / 2 + 60;
		int a = 0, b = 40;
		Vector2 position = new Vector2(
				(float) (a + r * Math.cos(theta)) - (30 / 2),
				(float) (b + r * Math.sin(theta)) - (30 / 2));

		return position;
	}

	/**
	 * theta arrives in degrees and is converted here for calculatePosition.
	 */
	private Polygon newPol(double theta) {
		theta = Math.toRadians(theta);

		// Each call replaces obstacleBounds, which calculatePosition also rotates, so every Enemy
		// gets its own new polygon.
		obstacleBounds = new Polygon(new float[] { 0, 0, 0, obsHeight, obsWidth,
				obsHeight, obsWidth, 0 });
		obstacleBounds.setOrigin(obsWidth / 2, obsHeight / 2);
		obstacleBounds.setPosition(calculatePosition(theta).x, calculatePosition(theta).y);
		obstacleBounds.setRotation((float) Math.toDegrees(theta));
		return obstacleBounds;
	}

	public void dispose() {
		coinSound.dispose();
		circleTexture.dispose();
		backgroundTexture.dispose();
		enemies.clear();
	}

	/**
	 * Clearing enemies makes the next update spawn a fresh wave.
	 */
	public void reset() {
		coin.notVisible();
		enemies.clear();
		savingCost *= 2;
	}
	
	public long getSavingCost() {
		return savingCost;
	}
}
