/*
 * Base sprite for one rocket room item. It holds the item, its sprite bean and a reusable Matrix,
 * and reads the bitmap size once in the constructor. It then draws the bitmap at the item's
 * position with a paint chosen from the rocket's state. Subclasses override the naming,
 * activation, update and bucket hooks; here update, toggleActive and setActive do nothing.
 * Resource ids are looked up by name and cached per instance. The constructor calls the
 * overridable getInitBitmapName before subclass field initializers run, so overrides may rely only
 * on the sprite argument.
 */
package com.telsarex.onyourown._legacy.rocket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown._legacy.beans.RocketBean;
import com.telsarex.onyourown._legacy.beans.RocketRoomItemBean;
import com.telsarex.onyourown._legacy.beans.RocketSpriteBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RocketSpriteAnimation {

	public interface SpriteStateListener {
		void onStateChange (boolean active);
	}

	/**
	 * Reset before each use, so no transform carries over from one draw to the next.
	 */
	public Matrix mMatrix;
	public RocketSpriteBean mSprite;
	public RocketRoomItemBean mRoomItem;
	public SpriteStateListener mSpriteStateListener;

	/**
	 * Pixel size read by initImageSize; stays 0 when the resource cannot be measured, and draw
	 * uses it to center the sprite.
	 */
	public int bitmapWidth;
	public int bitmapHeight;
	/**
	 * When true, draw skips the sprite while the rocket's light is on and otherwise uses the
	 * planet paint.
	 */
	public boolean hideWhenLightsOn;
	
	/**
	 * Bitmap name to resource id; a failed lookup caches 0 too, so a missing drawable is searched
	 * only once.
	 */
	public Map<String, Integer> cachedResourceIds = new HashMap<String, Integer>();
	/**
	 * Frame numbers filled by constructSizeBuckets; the frame sequence subclass draws frames
	 * outside bucket 1 with the second boundary ratio.
	 */
	public Set<Integer> sizeBucket1 = new HashSet<Integer>();
	public Set<Integer> sizeBucket2 = new HashSet<Integer>();

	public RocketSpriteAnimation(RocketSpriteBean sprite, RocketRoomItemBean roomItem) {
		mSprite = sprite;
		mRoomItem = roomItem;
		mMatrix = new Matrix();
		initImageSize(getInitBitmapName(sprite));
	}
	
	public int getBucket1Size() {
		return sizeBucket1.size();
	}
	
	public int getBucket2Size() {
		return sizeBucket2.size();
	}
	
	public void constructSizeBuckets() {
		sizeBucket1.add(1);
	}
	
	public void toggleActive (){
	}
	
	public void setActive (boolean state) {
	}

	public String getInitBitmapName (RocketSpriteBean sprite) {
		return getBitmapName(sprite);
	}

	public String getBitmapName (RocketSpriteBean sprite) {
		return sprite.name;
	}

	/**
	 * Zeroing first means a failed lookup leaves 0 rather than the size from an earlier call.
	 */
	public void initImageSize (String bitmapName) {
		
		bitmapWidth = 0;
		bitmapHeight = 0;

		// only read the bitmap bounds, without decoding the pixels
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;

		Context context = LazApplication.getAppContext();
		int resID = getBitmapResourceId(context, bitmapName);

		BitmapFactory.decodeResource(LazApplication.getAppResources(), resID, bitmapOptions);

		// Only positive bounds are kept, so a missing or unreadable resource reports size 0.
		if (bitmapOptions.outWidth > 0 && bitmapOptions.outHeight > 0) {
			bitmapWidth = bitmapOptions.outWidth;
			bitmapHeight = bitmapOptions.outHeight;
		}
	}
	

	/**
	 * No-op here; animated subclasses advance their state once per call.
	 */
	public void update (boolean movingRocket) { 
		// update sprite 
		
	}

	/**
	 * Positions come straight from the room item; subclasses that move override these.
	 */
	public float getPosX () {
		return mRoomItem.x;
	}

	public float getPosY () {
		return mRoomItem.y;
	}
	
	public void setSpriteStateListener(SpriteStateListener listener){
		mSpriteStateListener = listener;
	}

	public int getSpriteWidth () {
		return bitmapWidth;
	}

	public int getSpriteHeight () {
		return bitmapHeight;
	}

	/**
	 * Prefixes the name, e.g. "door" looks up "_legacy_rocket_sprite_door", and caches the id,
	 * including 0 when getIdentifier finds nothing.
	 */
	public int getBitmapResourceId(Context context, String bitmapName){
		
		Integer resID = cachedResourceIds.get(bitmapName);
		if(resID == null){
			String resName = "_legacy_rocket_sprite_" + bitmapName;
			resID = LazApplication.getAppResources().getIdentifier(resName, "drawable", context.getPackageName());
			cachedResourceIds.put(bitmapName, resID);
		}
		return resID;
	}

	public void draw(RocketSurfaceView view, Context context, Canvas canvas, RocketBean rocket, RocketRoomItemBean roomItem, RocketSpriteBean sprite, boolean isPressed,
			int viewWidth, int viewHeight, float boundaryRatioX, float boundaryRatioY) {

		// Skips drawing only when the flag is set and the light is on at the same time.
		if (!hideWhenLightsOn || !rocket.isLightOn()) {

			String bitmapName = getBitmapName(sprite);
			int resID = getBitmapResourceId(context, bitmapName);

			Bitmap image = view.getBitmapFromResource(
					"rocket_sprite_", 
					bitmapName,
					resID,
					false, 
					true, 
					true, 
					boundaryRatioX);
			
			if (image != null) {

				// Room x spans 760 units across the view width, then half the bitmap is subtracted
				// to center it; e.g. x 380 in a 1520 px view with a 200 px bitmap gives 760 - 100
				// = 660.
				float spriteDrawX = roomItem.x / 760f * viewWidth - 0.5f * getSpriteWidth();
				float spriteDrawY = roomItem.y / 515f * viewHeight - 0.5f * getSpriteHeight();

				// These sprite ids are drawn opaque from the top left corner instead of centered
				// on the item.
				if("50".equals(sprite.spriteId) || 
						"51".equals(sprite.spriteId) ||
						"52".equals(sprite.spriteId) ||
						"76".equals(sprite.spriteId)){
				
					image.setHasAlpha(false);
					spriteDrawX = 0;
					spriteDrawY = 0;
				
				}
				
				mMatrix.reset();
				// Scale first, then translate, so the offset stays in view pixels and is not
				// scaled by the ratio.
				mMatrix.setScale(1.0f / boundaryRatioX, 1.0f / boundaryRatioX);
				mMatrix.postTranslate(spriteDrawX, spriteDrawY);

				// draw no state sprite
				
				Paint drawpaint = RocketPaints.mPaintSprite;
				
				// Precedence: sprite 53 on the room item gets the lights paint, then the rocket's
				// planet item or any hide-when-lights-on sprite gets the planet paint, then a
				// pressed item gets the pressed paint, else the default.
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

	public void setHideWhenLightsOn(boolean hideLights) {
		hideWhenLightsOn = hideLights;
	}
}
