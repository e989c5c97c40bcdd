/* Stand-in for the react-cpp library (not the real one): hands what the C++ side gives on to the React Native bridge. */
package com.rushingvise.reactcpp;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class ReactDjinni {
    public static ReactBridge createReactBridge(ReactApplicationContext context) {
        return new ReactBridge(context);
    }

    public static JavascriptPromise wrap(Promise promise) {
        return new JavascriptPromise(promise);
    }

    public static JavascriptCallback wrap(Callback callback) {
        return new JavascriptCallback(callback);
    }

    public static JavascriptMap wrap(ReadableMap map) {
        return new JavascriptMap(map);
    }

    public static JavascriptArray wrap(ReadableArray array) {
        return new JavascriptArray(array);
    }

    /** What JavaScript gets for a value from C++: the map or array itself for a wrapped one. */
    static Object unwrap(Object value) {
        if (value instanceof JavascriptMap) {
            return ((JavascriptMap) value).map;
        }
        return value instanceof JavascriptArray ? ((JavascriptArray) value).array : value;
    }
}
