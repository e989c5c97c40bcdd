/*
 * Exposes a native module to React Native JavaScript under the name DemoModule. The constructor
 * asks native code, through create, for a CppProxy bound to a bridge built from the React context.
 * Every @ReactMethod wraps its JavaScript-facing arguments with ReactDjinni.wrap and forwards them
 * to the proxy, which passes its native handle into a matching JNI method. Results travel back
 * only through the wrapped promises and callbacks or through events, never as return values.
 * getConstants publishes fixed values to the JavaScript side.
 */
package com.klg.blplanet.jni;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.rushingvise.reactcpp.JavascriptArray;
import com.rushingvise.reactcpp.JavascriptCallback;
import com.rushingvise.reactcpp.JavascriptMap;
import com.rushingvise.reactcpp.JavascriptPromise;
import com.rushingvise.reactcpp.ReactBridge;
import com.rushingvise.reactcpp.ReactDjinni;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kept equal to the string returned by getName.
 */
@ReactModule(name = "DemoModule")
public final class DemoModule extends ReactContextBaseJavaModule {
    /**
     * Created once in the constructor and used by every bridged method; nothing here destroys it
     * explicitly, only finalization of the proxy.
     */
    private final CppProxy mModule;
    /**
     * Also published through getConstants, so JavaScript reads the same value as Java.
     */
    public static final String EVENT_NAME = "DEMO_MODULE_EVENT";
    public static final String STRING_CONSTANT = "STRING";
    public static final int INT_CONSTANT = 13;
    public static final double DOUBLE_CONSTANT = 13.123;
    public static final boolean BOOL_CONSTANT = false;

    public DemoModule(ReactApplicationContext context) {
        super(context);

        // create is native. A zero native handle would make the CppProxy constructor throw, which
        // fails module construction.
        mModule = create(ReactDjinni.createReactBridge(context));
    }

    /**
     * This is the name JavaScript uses to reach the module through NativeModules.
     */
    @Override
    public String getName() {
        return "DemoModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        // The keys mirror the field names, so JavaScript sees, for example, INT_CONSTANT as 13 and
        // BOOL_CONSTANT as false.
        Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_NAME", EVENT_NAME);
        constants.put("STRING_CONSTANT", STRING_CONSTANT);
        constants.put("INT_CONSTANT", INT_CONSTANT);
        constants.put("DOUBLE_CONSTANT", DOUBLE_CONSTANT);
        constants.put("BOOL_CONSTANT", BOOL_CONSTANT);

        return constants;
    }

    /**
     * The return type is void: the outcome reaches JavaScript only when native code settles the
     * wrapped promise.
     */
    @ReactMethod()
    public void testPromise(Promise promise) {
        mModule.testPromise(ReactDjinni.wrap(promise));
    }

    @ReactMethod()
    public void testCallback(Callback callback) {
        mModule.testCallback(ReactDjinni.wrap(callback));
    }

    /**
     * This is the pattern shared by the test methods: read-only React types are wrapped into the
     * Javascript* types the proxy accepts, with the promise or callback passed last.
     */
    @ReactMethod()
    public void testMap(ReadableMap map, Promise promise) {
        mModule.testMap(ReactDjinni.wrap(map), ReactDjinni.wrap(promise));
    }

    @ReactMethod()
    public void testArray(ReadableArray array, Callback callback) {
        mModule.testArray(ReactDjinni.wrap(array), ReactDjinni.wrap(callback));
    }

    @ReactMethod()
    public void testBool(boolean bool, Promise promise) {
        mModule.testBool(bool, ReactDjinni.wrap(promise));
    }

    @ReactMethod()
    public void testPrimitives(int anInt, double aDouble, Callback callback) {
        mModule.testPrimitives(anInt, aDouble, ReactDjinni.wrap(callback));
    }

    @ReactMethod()
    public void testString(String string, Promise promise) {
        mModule.testString(string, ReactDjinni.wrap(promise));
    }

    /**
     * Event methods take no promise or callback, so any reply must come back as an event.
     */
    @ReactMethod()
    public void testEventWithArray(ReadableArray array) {
        mModule.testEventWithArray(ReactDjinni.wrap(array));
    }

    @ReactMethod()
    public void testEventWithMap(ReadableMap map) {
        mModule.testEventWithMap(ReactDjinni.wrap(map));
    }

    /**
     * The result of the connection attempt is reported through the callback, not returned.
     */
    @ReactMethod()
    public void connectServer(int id, String ip, int port, Callback callback) {
    	mModule.connectServer(id, ip, port, ReactDjinni.wrap(callback));
    }
    
    /**
     * Nothing is returned or called back, so this call reports nothing to JavaScript; size is
     * passed alongside data unchanged.
     */
    @ReactMethod()
    public void sendData(int sockHandle, String data, int size) {
    	mModule.sendData(sockHandle, data, size);
    }
    
    @ReactMethod()
    public void closeSocket(int socketKind) {
    	mModule.closeSocket(socketKind);
    }
    
    /**
     * Keeps its capitalized name because React Native exposes methods to JavaScript under the Java
     * method name.
     */
    @ReactMethod()
    public void ReadSocketNodeData(int sockHandle) {
    	mModule.ReadSocketNodeData(sockHandle);
    }
    
    @ReactMethod()
    public void setKey(int socketKind, int key) {
    	mModule.setKey(socketKind, key);
    }

    /**
     * Implemented in the native library, which must be loaded before the constructor calls it. It
     * returns a CppProxy built around a native handle.
     */
    static private native CppProxy create(ReactBridge bridge);


    /**
     * Owns one native object through nativeRef. Only native code can build a proxy, because the
     * constructor is private and create is the only factory here. Each public method asserts that
     * the proxy is still alive, then forwards to a private native method that takes the handle
     * first.
     */
    private static final class CppProxy {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is treated as no native object. Rejecting it means no later native call ever
            // receives a zero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet makes the release happen once, even if destroy is called twice or races
            // with finalize: only the caller that flips false to true calls nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);

            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Garbage collection of the proxy releases the native object if destroy was never
            // called.
            destroy();
            super.finalize();
        }

		public void testPromise(JavascriptPromise promise) {
            // This check runs only when Java assertions are enabled; with them disabled, the call
            // goes on to native code unchecked.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testPromise(this.nativeRef, promise);
        }
        private native void native_testPromise(long _nativeRef, JavascriptPromise promise);

		public void testCallback(JavascriptCallback callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testCallback(this.nativeRef, callback);
        }
        private native void native_testCallback(long _nativeRef, JavascriptCallback callback);

		public void testMap(JavascriptMap map, JavascriptPromise promise) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testMap(this.nativeRef, map, promise);
        }
        private native void native_testMap(long _nativeRef, JavascriptMap map, JavascriptPromise promise);

		public void testArray(JavascriptArray array, JavascriptCallback callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testArray(this.nativeRef, array, callback);
        }
        private native void native_testArray(long _nativeRef, JavascriptArray array, JavascriptCallback callback);

		public void testBool(boolean input, JavascriptPromise promise) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testBool(this.nativeRef, input, promise);
        }
        private native void native_testBool(long _nativeRef, boolean input, JavascriptPromise promise);

		public void testPrimitives(int anInt, double aDouble, JavascriptCallback callback) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testPrimitives(this.nativeRef, anInt, aDouble, callback);
        }
        private native void native_testPrimitives(long _nativeRef, int anInt, double aDouble, JavascriptCallback callback);

		public void testString(String input, JavascriptPromise promise) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testString(this.nativeRef, input, promise);
        }
        private native void native_testString(long _nativeRef, String input, JavascriptPromise promise);

		public void testEventWithArray(JavascriptArray javascriptArray) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testEventWithArray(this.nativeRef, javascriptArray);
        }
        private native void native_testEventWithArray(long _nativeRef, JavascriptArray javascriptArray);

		public void testEventWithMap(JavascriptMap javascriptMap) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_testEventWithMap(this.nativeRef, javascriptMap);
        }
        private native void native_testEventWithMap(long _nativeRef, JavascriptMap javascriptMap);
        
        /**
         * Same assert-then-forward pattern as the test methods, with the handle prepended to the
         * arguments.
         */
        public void connectServer(int id, String ip, int port, JavascriptCallback callback){
        	assert !this.destroyed.get() : "trying to use a destroyed object";
        	native_connectServer(this.nativeRef, id, ip, port, callback);
        }
        private native void native_connectServer(long _nativeRef, int id, String ip, int port, JavascriptCallback callback);
        
        public void sendData(int sockHandle, String data, int size){
        	assert !this.destroyed.get() : "trying to use a destroyed object";
        	native_sendData(this.nativeRef, sockHandle, data, size);
        }
        private native void native_sendData(long _nativeRef, int sockHandle, String data, int size);
        
        public void closeSocket(int socketKind){
        	assert !this.destroyed.get() : "trying to use a destroyed object";
        	native_closeSocket(this.nativeRef, socketKind);
        }
        private native void native_closeSocket(long _nativeRef, int socketKind);
        
        public void ReadSocketNodeData(int sockHandle){
        	assert !this.destroyed.get() : "trying to use a destroyed object";
        	native_ReadSocketNodeData(this.nativeRef, sockHandle);
        }
        private native void native_ReadSocketNodeData(long _nativeRef, int sockHandle);
        
        public void setKey(int socketKind, int key){
        	assert !this.destroyed.get() : "trying to use a destroyed object";
        	native_setKey(this.nativeRef, socketKind, key);
        }
        private native void native_setKey(long _nativeRef, int socketKind, int key);
        
        /**
         * Frees the native object; it is called only from destroy, which guards it so it runs at
         * most once.
         */
        private native void nativeDestroy(long _nativeRef);
    }
}
