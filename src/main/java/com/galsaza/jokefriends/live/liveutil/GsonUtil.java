/*
 * Shares one lazily created Gson instance and wraps it for JSON-to-object, object-to-JSON and
 * JSON-array-to-list conversion.
 */
package com.galsaza.jokefriends.live.liveutil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    private volatile static Gson gsonInstance;

    private GsonUtil() {

    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls create only one
     * Gson; later calls return without locking.
     */
    public static Gson getInstance() {
        if (gsonInstance == null) {
            synchronized (GsonUtil.class) {
                if (gsonInstance == null) {
                    gsonInstance = new Gson();
                }
            }
        }

        return gsonInstance;
    }

    public static Object stringToObject(String json, Class cls) {
        return getInstance().fromJson(json, cls);
    }

    public static String objectToString(Object object) {
        return getInstance().toJson(object);
    }

    /**
     * Parses the whole string as a JSON array and converts each element to cls in order. A
     * non-array root makes getAsJsonArray throw, and an empty array yields an empty list.
     */
    public static List stringToList(String json, Class cls) {
        List dataBeanList = new ArrayList<>();
        JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : jsonArray) {
            dataBeanList.add(getInstance().fromJson(element, cls));
        }
        return dataBeanList;
    }
}
