/* Stand-in for the react-cpp library (not the real one): hands what the C++ side gives on to the React Native bridge. */
package com.rushingvise.reactcpp;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class JavascriptMap {
    final ReadableMap map;

    JavascriptMap(ReadableMap map) {
        this.map = map;
    }

    /** A new, empty map that C++ fills. */
    public JavascriptMap() {
        this(Arguments.createMap());
    }

    public void putInt(String key, int value) {
        ((WritableMap) map).putInt(key, value);
    }

    public void putString(String key, String value) {
        ((WritableMap) map).putString(key, value);
    }
}
