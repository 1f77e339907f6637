/*
 * Lets the Universal Tween Engine animate a Sprite's x, y, both together, uniform scale or alpha,
 * each selected by one of the integer constants. getValues writes the current values and returns
 * how many it wrote; setValues writes the tweened values back to the sprite.
 */
package com.peltenor.items;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteTween implements TweenAccessor<Sprite> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int SCALE = 3;
	public static final int ALPHA = 4;
	public static final int POSITION_XY = 5;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			return 1;
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		// Reads two scale values, but setValues applies only newValues[0], to both axes.
		case SCALE:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case ALPHA:
			returnValues[0] = target.getColor().a;
			return 1;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		}
		// For an unknown type, the assert fires only with assertions enabled; otherwise -1 is
		// returned.
		assert false;
		return -1;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case SCALE:
			target.setScale(newValues[0]);
			break;
		case ALPHA:
			target.setAlpha(newValues[0]);
			break;
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		// Unknown types change nothing unless assertions are enabled.
		default:
			assert false;
	
		}
	}

}
