/* Stand-in for the react-cpp library (not the real one): hands what the C++ side gives on to the React Native bridge. */
package com.rushingvise.reactcpp;

import com.facebook.react.bridge.ReadableArray;

public class JavascriptArray {
    final ReadableArray array;

    JavascriptArray(ReadableArray array) {
        this.array = array;
    }
}
