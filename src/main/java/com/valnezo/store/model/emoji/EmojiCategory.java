/*
 * Models a category of emoji packages read from JSON and writes it back under the same keys; its
 * packages are parsed through the array parser of EmojiPackageData. arrayParser turns a JSON array
 * into categories one slot per index, and objectParser builds one category from an object. getKey
 * exposes the category code as the entity key. toJson adds each package as an encodable, keeping
 * their order.
 */
package com.valnezo.store.model.emoji;

import com.valnezo.core.entity.KeyedEntity;
import com.valnezo.core.json.encode.JsonEncodable;
import com.valnezo.core.json.parse.JsonArrayParser;
import com.valnezo.core.json.parse.JsonObjectParser;
import com.valnezo.util.JsonArrayBuilder;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.util.JsonObjectReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiCategory implements JsonEncodable, KeyedEntity {
    public final String guid;
    public final boolean active;
    public final String categoryName;
    public final String code;
    public final String sdkType;
    public final EmojiPackageData[] emoticionPackages;

    private EmojiCategory(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        guid = reader.getString(Keys.guid);
        // An absent isActive counts as active, since true is the default passed.
        active = reader.getBoolean(Keys.isActive, true);
        categoryName = reader.getString(Keys.categoryName);
        code = reader.getString(Keys.categoryCode);
        sdkType = reader.getString(Keys.sdkType);
        emoticionPackages = reader.getArray(Keys.emoticionPackages, EmojiPackageData.arrayParser);
    }

    private static class Keys {
        private static final String guid = "guid";
        private static final String isActive = "isActive";
        private static final String categoryName = "category_name";
        private static final String categoryCode = "code";
        private static final String sdkType = "sdk_type";
        private static final String emoticionPackages = "emoticion_packages";
    }

    /**
     * Keeps one slot per input index. A JSON null, or an element that fails to parse, leaves null
     * in its slot, so [{...}, null, {...}] gives an array of 3 with index 1 null, and callers must
     * expect null entries.
     */
    private static EmojiCategory[] parseArray(JSONArray json) {
        int length = json.length();
        EmojiCategory[] categories = new EmojiCategory[length];
        for (int i = 0; i < length; i++) {
            if (!json.isNull(i)) {
                try {
                    categories[i] = new EmojiCategory(json.getJSONObject(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return categories;
    }

    public static final JsonArrayParser<EmojiCategory> arrayParser = EmojiCategory::parseArray;

    @Override
    public JSONObject toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue(Keys.guid, guid);
        builder.putValue(Keys.isActive, active);
        builder.putValue(Keys.categoryName, categoryName);
        builder.putValue(Keys.categoryCode, code);
        builder.putValue(Keys.sdkType, sdkType);
        // When packages is null the key is left out of the output entirely.
        if (emoticionPackages != null) {
            JsonArrayBuilder arrayBuilder = new JsonArrayBuilder();
            for (EmojiPackageData item : emoticionPackages) {
                arrayBuilder.addEncodable(item);
            }
            builder.putValue(Keys.emoticionPackages, arrayBuilder);
        }
        return builder.json;
    }

    public String getCode() {
        return code;
    }

    /**
     * The key is code, not guid, so two categories with the same code share a key.
     */
    @Override
    public Object getKey() {
        return getCode();
    }

    public static final JsonObjectParser<EmojiCategory> objectParser = EmojiCategory::new;
}
