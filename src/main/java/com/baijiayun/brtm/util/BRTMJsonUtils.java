/*
 * Converts between JSON text, Gson trees and model objects through one shared Gson instance, which
 * also knows how to read the server's BRTMShortResult envelope. Text goes to a tree with
 * JsonParser or straight to a model with Gson, and models go back to text, objects or arrays
 * through the same Gson.
 */
package com.baijiayun.brtm.util;

import com.baijiayun.brtm.models.response.BRTMShortResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/** JSON through one Gson for the whole SDK. */
public class BRTMJsonUtils {
    public static JsonParser jsonParser = new JsonParser();
    /**
     * Built once; the registered adapter is used whenever this Gson is asked for a
     * BRTMShortResult.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BRTMShortResult.class, new LPShortResultTypeAdapter())
            .create();

    /**
     * Throws if the text is not a JSON object, for example an array; a bare null argument resolves
     * to this String overload and gives null.
     */
    public static JsonObject toJsonObject(String json) {
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    public static JsonObject toJsonObject(Object model) {
        return model == null ? null : gson.toJsonTree(model).getAsJsonObject();
    }

    /**
     * A null model gives the text null, which parseString turns back into null.
     */
    public static String toString(Object model) {
        return gson.toJson(model);
    }

    public static <T> T parseJsonObject(JsonObject json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T parseString(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static JsonArray toJsonArray(List<?> list) {
        return gson.toJsonTree(list).getAsJsonArray();
    }

    /** Reads the web server's envelope {"code", "msg", "data"}. */
    public static class LPShortResultTypeAdapter implements JsonDeserializer<BRTMShortResult> {
        /**
         * Missing fields get defaults: {"data":[1]} gives errNo -1, an empty message and data
         * holding the array, while a missing data field stays null.
         */
        @Override
        public BRTMShortResult deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            BRTMShortResult result = new BRTMShortResult();
            result.errNo = object.has("code") ? object.get("code").getAsInt() : -1;
            result.message = object.has("msg") ? object.get("msg").getAsString() : "";
            result.data = object.get("data");
            return result;
        }
    }
}
