/*
 * A tile call-to-action built from JSON that also keeps an "image" value, which is empty when the
 * key is absent.
 */
package com.webengage.sdk.android.actions.render;

import org.json.JSONObject;

public class TileItem extends CallToAction {
    /**
     * The image
     */
    private final String image;

    public TileItem(JSONObject tileContent) {
        super(tileContent,"",false,true);
        this.image = tileContent.optString("image");
    }

    public String getImage() {
        return image;
    }
}
