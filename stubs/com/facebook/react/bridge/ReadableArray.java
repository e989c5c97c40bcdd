/* Stand-in for React Native's bridge (not the real library): only what the app calls. */
package com.facebook.react.bridge;

import org.json.JSONArray;

import java.util.ArrayList;

/** A JavaScript array. */
public class ReadableArray extends ArrayList<Object> {
    /**
     * React Native's ReadableArray is an interface, not a list.
     */
    @Override
    public String toString() {
        return new JSONArray(this).toString();
    }
}
