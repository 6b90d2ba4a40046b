package com.telsarex.onyourown._legacy.beans;

import org.json.JSONObject;

/**
 * A sprite placed in the rocket room, at x, y of the room's 760 by 515 grid. Clickable items
 * switch or play when tapped; items drawn on the wall are painted into the wall's image.
 */
public class RocketRoomItemBean {
    public String spriteId;
    public float x;
    public float y;
    public boolean isClickable;
    public boolean isDrawnOnWall;

    public RocketRoomItemBean(JSONObject json) {
        spriteId = json.optString("sprite_id");
        x = (float) json.optDouble("x", 0);
        y = (float) json.optDouble("y", 0);
        isClickable = json.optBoolean("is_clickable");
        isDrawnOnWall = json.optBoolean("is_drawn_on_wall");
    }
}
