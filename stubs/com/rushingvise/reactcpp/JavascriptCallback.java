/* Stand-in for the react-cpp library (not the real one): hands what the C++ side gives on to the React Native bridge. */
package com.rushingvise.reactcpp;

import com.facebook.react.bridge.Callback;

public class JavascriptCallback {
    private final Callback callback;

    JavascriptCallback(Callback callback) {
        this.callback = callback;
    }

    public void invoke(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            args[i] = ReactDjinni.unwrap(args[i]);
        }
        callback.invoke(args);
    }
}
