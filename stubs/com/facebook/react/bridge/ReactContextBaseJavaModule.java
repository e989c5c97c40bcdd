/* Stand-in for React Native's bridge (not the real library): only what the app calls. */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    /**
     * The context is dropped here; React Native's keeps it for getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    /** Values JavaScript reads as the module's constants; none unless the module has some. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
