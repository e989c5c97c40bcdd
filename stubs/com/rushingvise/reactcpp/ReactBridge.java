/* Stand-in for the react-cpp library (not the real one): hands what the C++ side gives on to the React Native bridge. */
package com.rushingvise.reactcpp;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactBridge {
    private final ReactApplicationContext context;

    ReactBridge(ReactApplicationContext context) {
        this.context = context;
    }

    /** Sends an event to JavaScript. */
    public void emitEvent(String name, Object data) {
        context.emit(name, ReactDjinni.unwrap(data));
    }
}
