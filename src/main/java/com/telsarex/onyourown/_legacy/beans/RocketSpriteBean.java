package com.telsarex.onyourown._legacy.beans;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A sprite of the rocket room's catalog: its id, the name its images go by
 * (_legacy_rocket_sprite_<name>...), its description, price and category, and how it animates.
 */
public class RocketSpriteBean {
    public static final String ANIMATION_STATIC = "static";
    public static final String ANIMATION_SWITCH = "switch";
    public static final String ANIMATION_WALL = "wall";
    public static final String ANIMATION_FRAMES = "frames";

    public String spriteId;
    public String name;
    public String description;
    public String category;
    public int price;
    public String animation;
    public int[] frames;

    public RocketSpriteBean(JSONObject json) {
        spriteId = json.optString("sprite_id");
        name = json.optString("name");
        description = json.optString("description", name);
        category = json.optString("category");
        price = json.optInt("price");
        animation = json.optString("animation", ANIMATION_STATIC);
        JSONArray framesJson = json.optJSONArray("frames");
        frames = new int[framesJson == null ? 0 : framesJson.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = framesJson.optInt(i, 1);
        }
    }
}
