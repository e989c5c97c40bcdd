/* Stand-in for React Native's bridge (not the real library): only what the app calls. */
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;

/** A JavaScript object: its keys and values; nested objects and arrays are maps and arrays too. */
public class ReadableNativeMap extends HashMap<String, Object> implements WritableMap {
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(this);
    }

    /**
     * Writable here; React Native's ReadableNativeMap cannot be written to.
     */
    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
