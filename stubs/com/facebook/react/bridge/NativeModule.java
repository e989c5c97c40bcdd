/* Stand-in for React Native's bridge (not the real library): only what the app calls. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
