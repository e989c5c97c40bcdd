/*
 * Gives React Native the app's three native modules when it asks, after loading the demomodule
 * native library.
 */
package com.pelnelio.rnquzhanke;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.klg.blplanet.jni.DemoModule;
import com.renletor.EasyUseApi;
import com.renletor.PayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native modules, as React Native asks for them.
 */
public class AppPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // DemoModule 的 C++ 部分
        System.loadLibrary("demomodule");
        // Every call makes a new list and new module instances. JavaScript reaches modules by
        // their names, so the order here matters only to code that iterates the list.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new EasyUseApi(reactContext));
        modules.add(new PayManager(reactContext));
        modules.add(new DemoModule(reactContext));
        return modules;
    }
}
