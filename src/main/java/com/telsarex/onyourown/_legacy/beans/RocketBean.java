package com.telsarex.onyourown._legacy.beans;

import com.telsarex.onyourown._legacy.rocket.RocketSpriteAnimation;
import com.telsarex.onyourown._legacy.rocket.RocketSpriteAnimationFrameSequence;
import com.telsarex.onyourown._legacy.rocket.RocketSpriteAnimationSwitch;
import com.telsarex.onyourown._legacy.rocket.RocketSpriteAnimationWall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's rocket room: the sprites of the catalog, the ones placed in the room (in drawing
 * order, each with its animation), the room's window and planet, whether the light is on and the
 * stars the student has to buy with. totalMemPreAnim and totalMemPostAnim are the bytes the
 * sprites' still and animated frames take at full scale, by which the room sizes its image cache.
 */
public class RocketBean {
    public static final String SPRITE_ID_LIGHT = "53";

    private final Map<String, RocketSpriteBean> mSprites = new LinkedHashMap<>();
    private final List<RocketRoomItemBean> mRoomItems = new ArrayList<>();
    private final List<RocketSpriteAnimation> mAnimationSprites = new ArrayList<>();
    private boolean mLightOn;
    private String mWindowGlassName;
    private RocketRoomItemBean mWindowRoomItem;
    private RocketRoomItemBean mPlanetRoomItem;
    public int availableStars;
    public long totalMemPreAnim;
    public long totalMemPostAnim;

    public RocketBean(JSONObject json) {
        JSONArray sprites = json.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            RocketSpriteBean sprite = new RocketSpriteBean(sprites.optJSONObject(i));
            mSprites.put(sprite.spriteId, sprite);
        }
        mLightOn = json.optBoolean("light_on", true);
        mWindowGlassName = json.optString("window_glass", null);
        availableStars = json.optInt("available_stars");
        String windowSpriteId = json.optString("window_sprite_id");
        String planetSpriteId = json.optString("planet_sprite_id");
        JSONArray roomItems = json.optJSONArray("room_items");
        for (int i = 0; roomItems != null && i < roomItems.length(); i++) {
            RocketRoomItemBean roomItem = new RocketRoomItemBean(roomItems.optJSONObject(i));
            mRoomItems.add(roomItem);
            if (roomItem.spriteId.equals(windowSpriteId)) mWindowRoomItem = roomItem;
            if (roomItem.spriteId.equals(planetSpriteId)) mPlanetRoomItem = roomItem;
            RocketSpriteBean sprite = mSprites.get(roomItem.spriteId);
            if (sprite != null) {
                mAnimationSprites.add(createAnimation(sprite, roomItem));
            }
        }
        for (RocketSpriteAnimation animation : mAnimationSprites) {
            animation.constructSizeBuckets();
            long frameBytes = 4L * animation.bitmapWidth * animation.bitmapHeight;
            totalMemPreAnim += frameBytes * animation.getBucket1Size();
            totalMemPostAnim += frameBytes * animation.getBucket2Size();
        }
        // the image scales divide by these
        totalMemPreAnim = Math.max(1, totalMemPreAnim);
        totalMemPostAnim = Math.max(1, totalMemPostAnim);
    }

    private static RocketSpriteAnimation createAnimation(RocketSpriteBean sprite, RocketRoomItemBean roomItem) {
        switch (sprite.animation) {
            case RocketSpriteBean.ANIMATION_SWITCH:
                return new RocketSpriteAnimationSwitch(sprite, roomItem);
            case RocketSpriteBean.ANIMATION_WALL:
                return new RocketSpriteAnimationWall(sprite, roomItem);
            case RocketSpriteBean.ANIMATION_FRAMES:
                return new RocketSpriteAnimationFrameSequence(sprite, roomItem, sprite.frames.length > 0 ? sprite.frames : new int[]{1});
            default:
                return new RocketSpriteAnimation(sprite, roomItem);
        }
    }

    public boolean isLightOn() {
        return mLightOn;
    }

    public void setLightOn(boolean lightOn) {
        mLightOn = lightOn;
    }

    public RocketSpriteBean getSprite(String spriteId) {
        return mSprites.get(spriteId);
    }

    public List<RocketSpriteBean> getSprites() {
        return new ArrayList<>(mSprites.values());
    }

    public List<RocketRoomItemBean> getRoomItems() {
        return mRoomItems;
    }

    public boolean isInRoom(String spriteId) {
        for (RocketRoomItemBean roomItem : mRoomItems) {
            if (roomItem.spriteId.equals(spriteId)) return true;
        }
        return false;
    }

    /** In drawing order: the first is drawn first, under the others. */
    public List<RocketSpriteAnimation> getRocketAnimationSprites() {
        return mAnimationSprites;
    }

    /** Topmost first, the order in which a touch finds its item. */
    public List<RocketSpriteAnimation> getRocketAnimationSpritesReversed() {
        List<RocketSpriteAnimation> reversed = new ArrayList<>(mAnimationSprites);
        Collections.reverse(reversed);
        return reversed;
    }

    /** The items a screen reader can reach: those drawn by themselves, not into the wall. */
    public List<RocketSpriteAnimation> getAccessibilityRocketAnimationSprites() {
        List<RocketSpriteAnimation> items = new ArrayList<>();
        for (RocketSpriteAnimation animation : mAnimationSprites) {
            if (!animation.mRoomItem.isDrawnOnWall && animation.mSprite != null) items.add(animation);
        }
        return items;
    }

    public RocketRoomItemBean getRocketWindowRoomItem() {
        return mWindowRoomItem;
    }

    public String getRocketWindowGlassName() {
        return mWindowGlassName;
    }

    public RocketRoomItemBean getRocketPlanetRoomItem() {
        return mPlanetRoomItem;
    }
}
