/*
 * Frame-sequence sprite that steps through an array of frame numbers, one tick per update call.
 * Bitmap names are formed from the sprite name plus the four-digit frame number. While inactive it
 * plays an idle blink over indexes 1 to lastBlinkFrame, then waits on index 0 for a random or
 * fixed time. setActive jumps past the blink frames and plays the rest, which then loops or falls
 * back to idle. Sprite 37 also moves along three arcs measured by PathMeasure, and draw follows
 * the moving pos. Millisecond delays are turned into ticks at 12 ticks per second.
 */
package com.telsarex.onyourown._legacy.rocket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.SparseArray;

import com.telsarex.onyourown._legacy.beans.RocketBean;
import com.telsarex.onyourown._legacy.beans.RocketRoomItemBean;
import com.telsarex.onyourown._legacy.beans.RocketSpriteBean;

import java.util.Arrays;
import java.util.List;

public class RocketSpriteAnimationFrameSequence extends RocketSpriteAnimation {
	
	/**
	 * Index of the last idle blink frame; active playback starts at the index after it.
	 */
	public int lastBlinkFrame = 1;
	public int currentFrame;
	public int moveDelay;
	/**
	 * Wait before the next idle blink in milliseconds; 0 means a new wait is chosen on the next
	 * idle tick at index 0.
	 */
	public float blinkTimeMillis;
	/**
	 * Extra milliseconds to hold the current frame, taken from the pause lists and cleared once
	 * the step fires.
	 */
	public int extraDelay;
	public float blinkRate = 5f;
	/**
	 * Active-playback indexes picked at random when the sequence runs past its end; -1 in either
	 * disables the jump.
	 */
	public int jumpBackFrame1 = -1;
	public int jumpBackFrame2 = -1;
	public int blinkJumpBackFrame1 = -1;
	public int blinkJumpBackFrame2 = -1;
	public boolean hasBlink = true;
	/**
	 * -1 picks a random blink wait from 500 to 8000 ms (500 plus floor of 0..7500); any other
	 * value is a fixed wait in milliseconds.
	 */
	public int blinkCycleRate = -1;
	/**
	 * A frame advances every 12/animfps ticks, e.g. 12 fps steps on each call, 6 fps on every
	 * second call.
	 */
	public float animfps = 12f;
	public int[] frames;

	public float distance;
	public boolean loop;
	public boolean active;
	/**
	 * Ticks since the last move and since the last frame step; each resets only when its threshold
	 * fires.
	 */
	public long moveTicks;
	public long frameTicks;
	
	/**
	 * Keyed by frame number, so each name string is formatted once.
	 */
	public SparseArray<String> cachedBitmapNames = new SparseArray<String>();
	
	public Path path1 = new Path();
	public Path path2 = new Path();
	public Path path3 = new Path();
	
	public PathMeasure measure1;
	public PathMeasure measure2;
	public PathMeasure measure3;
	public PathMeasure currentMeasure;
	
	/**
	 * Current position in room coordinates; it only leaves the room item's x and y for sprite 37.
	 */
	public float[] pos = new float[2];
	
	/**
	 * Parallel lists: a frame index and its pause in milliseconds at the same position.
	 */
	public List<Integer> pauseFrameNumbers;
	public List<Integer> pauseFramesDurationMillis;

	public RocketSpriteAnimationFrameSequence(RocketSpriteBean sprite, RocketRoomItemBean roomItem, int[] frames) {
		super(sprite, roomItem);
		
		this.frames = frames;
		
		resetpos();
		
		//sprite 37
		RectF rrc = new RectF(380, 48, 681, 128);
		RectF rlc = new RectF(79, 48, 380, 128);
		RectF cc = new RectF(79, 48, 681, 128);

		// path1 sweeps the top of the right oval from x 681 to 380, path2 the left oval from 380
		// to 79, and path3 the wide oval back from 79 to 681, all ending at y 88.
		path1.arcTo(rrc, 0, -180);
		path2.arcTo(rlc, 0, -180);
		path3.arcTo(cc, 180, 180);
		
		measure1 = new PathMeasure(path1, false);
		measure2 = new PathMeasure(path2, false);
		measure3 = new PathMeasure(path3, false);
		
		currentMeasure = measure1;
	}

	@Override
	public void constructSizeBuckets() {
		// frame 1, frames up to the last blink frame, non-clickable items and sprite 56 go in bucket 1
		// the other frames go in bucket 2, unless already in bucket 1
		for (int i = 0; i < frames.length; i++) {
			if("56".equals(mSprite.spriteId)){
				sizeBucket1.add(frames[i]);
			}else if(frames[i] != 1 && mRoomItem.isClickable && (lastBlinkFrame < 0 || !hasBlink || i > lastBlinkFrame)){
				if(!sizeBucket1.contains(frames[i])){
					sizeBucket2.add(frames[i]);
				}
			}else{
				sizeBucket1.add(frames[i]);
			}
		}
	}	
	
	/**
	 * Measures size from frame number 1, e.g. name "fan" gives "fan0001".
	 */
	@Override
	public String getInitBitmapName (RocketSpriteBean sprite) {
		String prefix = sprite.name;
		String suffix = String.format("%04d", 1);
		return prefix + suffix;
	}
	
	/**
	 * Puts movement back on the first arc at the room item's position with zero distance.
	 */
	private void resetpos(){
		currentMeasure = measure1;
		path1.moveTo(681, 88);
		path2.moveTo(380, 88);
		path3.moveTo(79, 88);
		pos[0] = mRoomItem.x;
		pos[1] = mRoomItem.y;
		distance = 0;
	}
	
	@Override
	public float getPosX(){
		return pos[0];
	}
	
	@Override
	public float getPosY(){
		return pos[1];
	}
	
	@Override
	public void toggleActive(){
		setActive(!active);
	}
	
	/**
	 * Clamps the index to the last frame before reading; e.g. frame number 12 gives the sprite
	 * name plus "0012".
	 */
	@Override
	public String getBitmapName(RocketSpriteBean sprite){
		if(currentFrame > frames.length - 1){
			currentFrame = frames.length - 1;
		}
		String name = cachedBitmapNames.get(frames[currentFrame]);
		
		if(name == null){
			name = sprite.name + String.format("%04d", frames[currentFrame]); 
			cachedBitmapNames.put(frames[currentFrame], name);
		}
		
		return name;
	}
	
	@Override
	public void update(boolean movingRocket){
		frameTicks++;
		moveTicks++;
	
		if (!active){
			
			// Blink in progress: step through indexes every 12/(blinkRate*lastBlinkFrame) ticks;
			// rate 5 with 3 blink frames gives 0.8, so one step per call.
			if(hasBlink && currentFrame != 0){
				
				if(frameTicks >= 12f / (blinkRate * lastBlinkFrame)){
					currentFrame++;
					frameTicks = 0;
				
					// Past the last blink frame the wait is cleared so a new one is chosen, and
					// play returns to 0 or to a blink jump-back index, the first with about 40%
					// chance.
					if(currentFrame > lastBlinkFrame){
						blinkTimeMillis = 0;
						
						if(blinkJumpBackFrame1 != -1 && blinkJumpBackFrame2 != -1){
							currentFrame = Math.random() > 0.6000000238418579 ? blinkJumpBackFrame1 : blinkJumpBackFrame2;
						}else{
							currentFrame = 0;
						}
					}
				}
			
			}else if(hasBlink && currentFrame == 0){
				
				// A new wait is chosen only at the start of an idle period, while it is 0 or less.
				if(blinkTimeMillis <= 0){
					if(blinkCycleRate == -1){
						blinkTimeMillis = (int)(500 + Math.floor(Math.random() * 7501));	
					}else{
						blinkTimeMillis = blinkCycleRate;
					}
				}
				
				// Converts the wait to ticks, e.g. 2000 ms is 24 ticks, then starts the blink at
				// index 1.
				if(frameTicks >= blinkTimeMillis * 12f / 1000f){
					currentFrame = 1;
					frameTicks = 0;
				}
			}
			
		}else {

			// Movement waits moveDelay milliseconds in ticks; with no delay it steps on every
			// call.
			if(moveTicks >= (moveDelay > 0 ? moveDelay / 1000f * 12f : 0)){
				moveTicks = 0;
				
				if("37".equals(mSprite.spriteId)){
					// Samples the position, then advances a fortieth of the arc length, so one arc
					// takes about 40 steps.
					currentMeasure.getPosTan(distance, pos, null);
					distance += currentMeasure.getLength() / 40;
						
					// At the arc's end the first pass clamps to the end and sets a 1000 ms hold;
					// the next pass moves to the next arc at distance 0, cycling 1, 2, 3 and back
					// to 1.
					if(distance >= currentMeasure.getLength()){
						if(moveDelay == 0){
							moveDelay = 1000;
							distance = currentMeasure.getLength();
							currentMeasure.getPosTan(distance, pos, null);
						}else{
							moveDelay = 0;
							distance = 0;
							if(currentMeasure == measure1){
								currentMeasure = measure2;
							}else if(currentMeasure == measure2){
								currentMeasure = measure3;
							}else{
								currentMeasure = measure1;
							}
							currentMeasure.getPosTan(distance, pos, null);
						}
						
					}else{
						moveDelay = 0;
					}
				}
			}
			
			// Needs 12/animfps ticks plus any pause in ticks, e.g. 6 fps with a 500 ms pause waits
			// 2 + 6 = 8 ticks.
			if(frameTicks >= (12f / animfps) + (extraDelay > 0 ? extraDelay / 1000f * 12f : 0)){
				extraDelay = 0;
				frameTicks = 0;

				currentFrame++;

				// Past the end: a random jump when both jump-back indexes are set; otherwise a
				// looping sequence restarts after the blink frames (or at 0 without blink) and
				// stays active, while a non-looping one is switched idle by setActive(false).
				if(currentFrame > frames.length - 1){
					if(jumpBackFrame1 != -1 && jumpBackFrame2 != -1){
						currentFrame = Math.random() > 0.6000000238418579 ? jumpBackFrame1 : jumpBackFrame2;
					}else{
						currentFrame = loop && hasBlink ? lastBlinkFrame + 1 : 0;
						setActive(loop);
					}
				}
				
				// The pause is found by the position of currentFrame in pauseFrameNumbers and
				// lengthens the next step.
				if(pauseFrameNumbers != null){
					if(pauseFrameNumbers.contains(currentFrame) && extraDelay == 0){
						extraDelay = pauseFramesDurationMillis.get(pauseFrameNumbers.indexOf(currentFrame));
					}
				}
			}
		}
	}

	public void setJumpBackOptions(int frame1, int frame2){
		jumpBackFrame1 = frame1;
		jumpBackFrame2 = frame2;
	}
	
	public void setBlinkJumpBackOptions(int frame1, int frame2){
		blinkJumpBackFrame1 = frame1;
		blinkJumpBackFrame2 = frame2;
	}
	
	/**
	 * Durations are in milliseconds and matched by position, so both arrays need the same length;
	 * Arrays.asList wraps the arrays rather than copying them.
	 */
	public void setPauseFrame(Integer[] frames, Integer[] duration){
		pauseFrameNumbers = Arrays.asList(frames);
		pauseFramesDurationMillis = Arrays.asList(duration);
	}

	public void setLoop(boolean b){
		loop = b;
	}
	
	@Override
	public void setActive(boolean state) {
		if(active != state){
			active = state;
			if(active){
				currentFrame = hasBlink ? lastBlinkFrame + 1 : 1;
				extraDelay = 0;
				moveDelay = 0;
				blinkTimeMillis = 0;
				frameTicks = 0;
			}else{
				currentFrame = 0;
				extraDelay = 0;
				moveDelay = 0;
				blinkTimeMillis = 0;
				frameTicks = 0;
			}
			resetpos();
		}
	}

	public void setLastBlinkFrame(int i) {
		lastBlinkFrame = i;
	}

	public void setBlinkRate(float f) {
		blinkRate = f;
	}

	public void setHasBlink(boolean b) {
		hasBlink = b;
	}

	public void setBlinkCycleRate(int i) {
		blinkCycleRate = i;
	}

	public void setAnimFps(float fps) {
		animfps = fps;
	}
	
	@Override
	public void draw(RocketSurfaceView view, Context context, Canvas canvas, RocketBean rocket, RocketRoomItemBean roomItem, RocketSpriteBean sprite, boolean isPressed,
			int viewWidth, int viewHeight, float boundaryRatioX, float boundaryRatioY) {

		if (!hideWhenLightsOn || !rocket.isLightOn()) {
	
			String bitmapName = getBitmapName(sprite);
			int resID = getBitmapResourceId(context, bitmapName);

			// frames outside bucket 1 use the second ratio
			if(!sizeBucket1.contains(frames[currentFrame])){
				boundaryRatioX = boundaryRatioY;
			}
	
			Bitmap image = view.getBitmapFromResource(
					"rocket_sprite_", 
					bitmapName, 
					resID,
					false, 
					true, 
					true, 
					boundaryRatioX);
			
			if (image != null) {
	
				// pos follows the arc for sprite 37 and otherwise stays at the room item.
				float spriteDrawX = pos[0] / 760f * viewWidth - 0.5f * getSpriteWidth();
				float spriteDrawY = pos[1] / 515f * viewHeight - 0.5f * getSpriteHeight();
				
				// The mirrored scale below draws the bitmap leftward from its origin, so one width
				// is added; with ratio 1 it stays centered.
				if(currentMeasure == measure3){
					spriteDrawX += getSpriteWidth();
				}
				
				if("50".equals(sprite.spriteId) || 
						"51".equals(sprite.spriteId) ||
						"52".equals(sprite.spriteId) ||
						"76".equals(sprite.spriteId)){
				
					image.setHasAlpha(false);
					spriteDrawX = 0;
					spriteDrawY = 0;
				
				}
				
				mMatrix.reset();
				// A negative x scale flips the bitmap horizontally on the third arc.
				mMatrix.setScale((currentMeasure == measure3 ? -1 : 1) / boundaryRatioX, 1.0f / boundaryRatioX);
				mMatrix.postTranslate(spriteDrawX, spriteDrawY);
	
				// draw no state sprite
				
				Paint drawpaint = RocketPaints.mPaintSprite;
				
				if("53".equals(roomItem.spriteId)){
					drawpaint = RocketPaints.mPaintSpriteLights;
				}else if(rocket.getRocketPlanetRoomItem() == roomItem || hideWhenLightsOn){
					drawpaint = RocketPaints.mPaintSpritePlanet;
				}else if(isPressed){
					drawpaint = RocketPaints.mPaintSpritePressed;
				}
				
				canvas.drawBitmap(image, mMatrix, drawpaint);
				
			}
		}
	}
	
}
