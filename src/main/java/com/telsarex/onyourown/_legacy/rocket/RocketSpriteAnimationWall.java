/*
 * Wall sprite that composites the rocket window glass, and each animation whose room item is drawn
 * on the wall, into its own bitmap. It then draws that bitmap centered horizontally and raised by
 * a fixed fraction of the view height, over a floor rectangle. Compositing runs on the first draw
 * and after setReload. Other draws ask the view for an image by resource id and rebuild only when
 * it returns null.
 */
package com.telsarex.onyourown._legacy.rocket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telsarex.onyourown._legacy.beans.RocketBean;
import com.telsarex.onyourown._legacy.beans.RocketRoomItemBean;
import com.telsarex.onyourown._legacy.beans.RocketSpriteBean;

public class RocketSpriteAnimationWall extends RocketSpriteAnimation {
	
	/**
	 * True forces the next draw to reload and recomposite instead of asking the view for an image;
	 * it starts true.
	 */
	public boolean reload = true;

	public RocketSpriteAnimationWall(RocketSpriteBean sprite, RocketRoomItemBean roomItem) {
		super(sprite, roomItem);
	}
		
	public void setReload(){
		reload = true;
	}

	@Override
	public void draw(RocketSurfaceView view, Context context, Canvas canvas, RocketBean rocket, RocketRoomItemBean roomItem, RocketSpriteBean sprite, boolean isPressed,
			int viewWidth, int viewHeight, float boundaryRatioX, float boundaryRatioY) {

		String bitmapName = getBitmapName(sprite);
		int resID = getBitmapResourceId(context, bitmapName);
		
		Bitmap image = null;
		
		if(!reload){
			image = view.getImage(resID);
		}else{
			reload = false;
		}
		
		if(image == null){
			image = view.getBitmapFromResource(
					"rocket_sprite_", 
					bitmapName, 
					resID,
					true, 
					false, 
					true, 
					boundaryRatioX);
			
			// check for window and window's contents
			if(image != null){
				// create new canvas
				Canvas canvas2 = new Canvas(image);
				
				// draw window
				RocketRoomItemBean spriteWindow = rocket.getRocketWindowRoomItem();
				
				String windowBitmapName = rocket.getRocketWindowGlassName();
				
				// Both the glass name and the window item must exist to draw the glass.
				if(windowBitmapName != null && spriteWindow != null){
					
					resID = getBitmapResourceId(context, windowBitmapName);
					
					Bitmap windowBitmap = view.getBitmapFromResource(
							"rocket_sprite_", 
							windowBitmapName, 
							resID,
							false, 
							false, 
							false, 
							1f);
					
					if(windowBitmap != null){
		
						// Same room-to-view mapping as sprites, then shifted into wall space by
						// half the width difference and the raise fraction; e.g. a 1200 px wall in
						// a 1000 px, 500 px high view adds 100 across and 139 down.
						float spriteDrawX = 1f * (spriteWindow.x / 760f * viewWidth - 0.5f * (windowBitmap.getWidth()/1f));
						float spriteDrawY = 1f * (spriteWindow.y / 515f * viewHeight - 0.5f * (windowBitmap.getHeight()/1f));
						
						spriteDrawX += (getSpriteWidth() - viewWidth) / 2 * 1f;
						spriteDrawY += (int)(viewHeight * 0.2782101f) * 1f;
						
						mMatrix.reset();
						mMatrix.setTranslate(spriteDrawX, spriteDrawY);
						// Translate then scale, so the offset is scaled by boundaryRatioX as well,
						// unlike the sprite draws which scale first.
						mMatrix.postScale(boundaryRatioX, boundaryRatioX);
						
						canvas2.drawBitmap(windowBitmap, mMatrix, RocketPaints.mPaintSpriteCut);
						
					}
				}
				
				// draw sprites that are "onWall"
				for(RocketSpriteAnimation animation : rocket.getRocketAnimationSprites()){
					
					if(animation.mRoomItem.isDrawnOnWall){
						
						// we have an animation that draws on the wall, get its bitmap
						String spriteBitmapName = rocket.getSprite(animation.mRoomItem.spriteId).name;
						
						resID = getBitmapResourceId(context, spriteBitmapName);
						
						Bitmap spriteBitmap = view.getBitmapFromResource(
								"rocket_sprite_", 
								spriteBitmapName, 
								resID,
								false, 
								false, 
								false, 
								1f);
						
						if(spriteBitmap != null){
			
							// now draw this bitmap on the wall			
							float spriteDrawX = 1f * (animation.mRoomItem.x / 760f * viewWidth - 0.5f * (spriteBitmap.getWidth()/1f));
							float spriteDrawY = 1f * (animation.mRoomItem.y / 515f * viewHeight - 0.5f * (spriteBitmap.getHeight()/1f));
							
							spriteDrawX += (getSpriteWidth() - viewWidth) / 2 * 1f;
							spriteDrawY += (int)(viewHeight * 0.2782101f) * 1f;
							
							mMatrix.reset();
							mMatrix.setTranslate(spriteDrawX, spriteDrawY);
							mMatrix.postScale(boundaryRatioX, boundaryRatioX);
							
							canvas2.drawBitmap(spriteBitmap, mMatrix, RocketPaints.mPaintSprite);
							
						}
					}
				}
			}
		}
		
		// draw wall using above image
		if(image != null){

			mMatrix.reset();
			mMatrix.setScale(1.0f / boundaryRatioX, 1.0f / boundaryRatioX);
			// Centers the wall and raises it by the same fraction of the view height that the
			// overlays were shifted down by.
			mMatrix.postTranslate(((viewWidth - getSpriteWidth()) / 2), -(int)(viewHeight * 0.2782101f));

			// The floor starts 20 px above the wall's bottom, e.g. a 600 px wall in a 500 px view
			// ends at 461 and the floor starts at 440; drawing it first lets the wall cover the
			// overlap.
			canvas.drawRect(0, (int)(getSpriteHeight() - viewHeight * 0.2782101f) - 20, viewWidth, viewHeight + 20, RocketPaints.mPaintFloor);

			canvas.drawBitmap(image, mMatrix, RocketPaints.mPaintSprite);
		}
	}
}
