/* Stand-in for React Native's bridge (not the real library): only what the app calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;
    private Callback eventListener;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** React Native calls this when the app's activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    /** JavaScript's side of the device events: it hears (name, data). */
    public void setEventListener(Callback listener) {
        eventListener = listener;
    }

    /**
     * Not in React Native, which emits through RCTDeviceEventEmitter; with no listener set, the
     * event is dropped.
     */
    public void emit(String eventName, Object data) {
        if (eventListener != null) {
            eventListener.invoke(eventName, data);
        }
    }
}
