/*
 * Parses the configuration JSON into StickerModels in one pass. For each pack it reads the name
 * and every sticker's image URL, and only then keeps the pack if the StickerContext owns its name.
 * Because checking comes before the ownership test, a malformed pack that belongs to another
 * context still fails the whole parse.
 */
package ru.pelraro.mailapp;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a sticker configuration: {"stickers": [{"name", "thumbnailUrl", "stickers": [{"imageUrl"}]}]}.
 * Every pack is read, and the context's packs are kept in their order.
 */
public class StickerListLoader {

    private final StickerContext stickerContext;

    public StickerListLoader(StickerContext stickerContext) {
        this.stickerContext = stickerContext;
    }

    public StickerModels parseConfiguration(JSONObject json) throws JSONException, RequiredFieldException {
        // getJSONArray throws JSONException when stickers is missing or is not an array, both at
        // the top level and inside each pack.
        JSONArray packs = json.getJSONArray("stickers");
        List<StickerModels.StickerPackList.StickerPack> result = new ArrayList<>();
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            String name = required(pack, "name");
            JSONArray stickers = pack.getJSONArray("stickers");
            List<StickerModels.Sticker> images = new ArrayList<>();
            for (int j = 0; j < stickers.length(); j++) {
                images.add(new StickerModels.Sticker(required(stickers.getJSONObject(j), "imageUrl")));
            }
            if (stickerContext.owns(name)) {
                // thumbnailUrl is optional: optString gives an empty string rather than null when
                // it is absent.
                result.add(new StickerModels.StickerPackList.StickerPack(name, pack.optString("thumbnailUrl"), images));
            }
        }
        return new StickerModels(new StickerModels.StickerPackList(result));
    }

    private static String required(JSONObject json, String field) throws RequiredFieldException {
        // optString turns a non-string value into text, so only an absent or empty value fails.
        // For example, a name of 5 passes as "5".
        String value = json.optString(field);
        if (TextUtils.isEmpty(value)) {
            throw new RequiredFieldException(field);
        }
        return value;
    }
}
