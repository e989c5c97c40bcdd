/* Stand-in for the react-cpp library (not the real one): hands what the C++ side gives on to the React Native bridge. */
package com.rushingvise.reactcpp;

import com.facebook.react.bridge.Promise;

public class JavascriptPromise {
    private final Promise promise;

    JavascriptPromise(Promise promise) {
        this.promise = promise;
    }

    public void resolve(Object value) {
        promise.resolve(ReactDjinni.unwrap(value));
    }
}
