/*
 * Exposes device and app details to JavaScript as a React Native module registered under the name
 * "EasyUseApi". getDeviceInfo is the main entry: it calls the plain Java helpers for the hashed
 * OpenUDID, version name, package name, channel metadata and Wi-Fi details, then resolves one
 * promise with a flat map of strings. Package lookups go through the static
 * MainActivity.mMainActivity, so that activity must be set before these calls. Wi-Fi lookups use
 * the module's own context instead. Other bridged methods show a toast, read a metadata key, open
 * a group link through an intent, and build a signed URL before starting XiangWanSDK.
 */
package com.renletor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.OpenUDID.OpenUDIDManager;
import com.pelnelio.rnquzhanke.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.tools.MD5;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONObject;

public class EasyUseApi extends ReactContextBaseJavaModule {
    //context上下文
    private ReactApplicationContext mContext;
    public EasyUseApi(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext=reactContext;
    }

    /**
     * 提供js调用的模块名
     */
    @Override
    public String getName() {
        return "EasyUseApi";
    }


    /**
     * Returns the MD5 of the OpenUDID string rather than the raw id, so the "udid" field
     * getDeviceInfo sends is always the hashed form.
     */
    public String getAppUdID() {
        String udid = OpenUDIDManager.getDeviceOpenUDID();
        return  MD5.md5(udid);
    }

    /**
     * Returns "" when the package info is null or when any exception is thrown, for example while
     * MainActivity.mMainActivity is still null, because the catch swallows it. A null versionName
     * from the package info is passed through as null.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            // --get the package info--
            PackageInfo pinfo = MainActivity.mMainActivity.getPackageManager().getPackageInfo(
                    MainActivity.mMainActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pinfo == null) {
                versionName = "";
            } else {
                versionName = pinfo.versionName;
            }
        } catch (Exception localException) {
        }
        return versionName;
    }


    /**
     * Builds a JSON string with the keys bssid, ssid and address from the current connection, or
     * returns "" when there is no SSID. getDeviceInfo relies on that "" to leave the "wifi" key
     * out.
     */
    public String getWiFiInfo() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String sRet="";
        // Both null and zero-length SSIDs count as "no Wi-Fi", so the JSON is only built when a
        // name is present.
        if(!(info.getSSID()==null || info.getSSID().length()<=0)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("bssid", info.getBSSID());//路由器mac地址
                obj.put("ssid",info.getSSID());//名字
                obj.put("address",info.getMacAddress());//手机自己mac地址，有可能是上面的路由器
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a failed put, so the string then holds whatever keys were added
            // before the failure.
            sRet=obj.toString();
        }

        return sRet;
    }

    /**
     * Same lookup and failure rules as getAppVersionName, but yields the package name. It returns
     * "" on null info or on any exception.
     */
    public String getAppPackageName() {
        String packageName = "";
        try {
            // --get the package info--
            PackageInfo pinfo = MainActivity.mMainActivity.getPackageManager().getPackageInfo(
                    MainActivity.mMainActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pinfo == null) {
                packageName = "";
            } else {
                packageName = pinfo.packageName;
            }
        } catch (Exception localException) {
        }
        return packageName;
    }



    /**
     * Reads the BL_CHANNEL application meta-data, trying it as a string first and then as an int.
     * If the lookup throws, the method returns null rather than "", because result starts out
     * null.
     */
    public  String getBlChannel()
    {
        String result = null;
        try {
            ApplicationInfo appInfo = MainActivity.mMainActivity.getPackageManager()
                    .getApplicationInfo(MainActivity.mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                result = "";
            } else {
                result = appInfo.metaData.getString("BL_CHANNEL");
                if(result == null || result.length() <=0){
                    // A meta-data value written as a number is stored as an Integer, so getString
                    // gives null and this branch runs. For example, 1001 becomes "1001". An absent
                    // key makes getInt return 0, giving "0".
                    int nValue = appInfo.metaData.getInt("BL_CHANNEL");
                    result =String.valueOf(nValue);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Scans every interface and every address on it. The first non-loopback site-local address
     * (10/8, 172.16/12, 192.168/16) is returned at once. Otherwise the first non-loopback address
     * of any other kind is kept. If neither turns up, InetAddress.getLocalHost() is used. Any
     * exception is caught and null is returned, so the throws clause never reaches callers.
     */
    public InetAddress getLocalHostLANAddress() throws Exception {
        try {
            InetAddress candidateAddress = null;
            for (Enumeration<NetworkInterface> ifaces = NetworkInterface
                    .getNetworkInterfaces(); ifaces.hasMoreElements(); ) {
                NetworkInterface iface = ifaces.nextElement();

                for (Enumeration<InetAddress> inetAddrs = iface
                        .getInetAddresses(); inetAddrs.hasMoreElements(); ) {
                    InetAddress inetAddr = inetAddrs.nextElement();

                    if (!inetAddr.isLoopbackAddress()) {
                        // site-local type
                        if (inetAddr.isSiteLocalAddress()) {
                            return inetAddr;
                        } else if (candidateAddress == null) {
                            // non-site-local type,maybe the result
                            candidateAddress = inetAddr;
                        }
                    }
                }
            }
            if (candidateAddress != null) {
                return candidateAddress;
            } else {

                return InetAddress.getLocalHost();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 实现供JS调用的方法
     * 该注解必须指定，否者该方法将不能提供js调用
     * @param msg  JS调用时传入的参数
     */
    @ReactMethod
    public void rnCallNative(String msg){
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * promise为回调返回数据给js
     */
    @ReactMethod
    public void getDeviceInfo(Promise promise){
        // Every field is gathered synchronously on the calling thread, and the promise is always
        // resolved, never rejected.
        String model= Build.MODEL;
        String udid=getAppUdID();

        String manufacturer=Build.MANUFACTURER;
        int nAPILevel = android.os.Build.VERSION.SDK_INT;
        String ver=getAppVersionName();
        String wifi=getWiFiInfo();
        String packageName = getAppPackageName();
        String blChannel=getBlChannel();
        // The "ip" field is always sent as an empty string.
        String ip = "";
        WritableMap resultData = Arguments.createMap();
        resultData.putString("phonetype",model);
        resultData.putString("udid",udid);
        resultData.putString("gamever",ver);
        resultData.putString("manufacturer",manufacturer);
        // The integer SDK level is sent as text, e.g. 29 becomes "29".
        resultData.putString("api_level",""+nAPILevel);
        resultData.putString("ip",ip);
        resultData.putString("blchannel",blChannel);
        resultData.putString("packageName",packageName);
        // Wi-Fi details are attached only when getWiFiInfo returned JSON, so JS sees the key
        // missing instead of an empty value.
        if(!wifi.equals("")){
            resultData.putString("wifi",wifi);
        }else{
            Log.d("wifi","is null");
        }
        promise.resolve(resultData);
    }

    /**
     * Same string-then-int lookup as getBlChannel, but the key comes from JS. It resolves "" when
     * the application info is null, "0" when the key is absent, and null when the lookup throws.
     */
    @ReactMethod
    public void getApplicationMetaData(String strKey,Promise promise)
    {
        String result = null;
        try {
            ApplicationInfo appInfo = MainActivity.mMainActivity.getPackageManager()
                    .getApplicationInfo(MainActivity.mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                promise.resolve("");
                return;
            } else {
                result = appInfo.metaData.getString(strKey);
                if(result == null || result.length() <=0){
                    int nValue = appInfo.metaData.getInt(strKey);
                    result =String.valueOf(nValue);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        promise.resolve(result);
    }



    @ReactMethod
    public void openQQGroup(ReadableMap map,Promise promise){
        // The map must hold an entry named "key". Its toString() value is appended to the URI as
        // it is, with no further encoding.
        ReadableNativeMap nativeMap=(ReadableNativeMap)map;
        String key= nativeMap.toHashMap().get("key").toString();

        WritableMap mapres=Arguments.createMap();
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key));

        // startActivity throws when no installed app handles the URI scheme. JS then receives ret
        // "-1"; on success it receives "0".
        try {
            MainActivity.mMainActivity.startActivity(intent);
            mapres.putString("ret","0");
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            mapres.putString("ret","-1");
        }
        promise.resolve(mapres);
    }


    /**
     * keycode is the lower-cased MD5 of pid + imei + "2" + userid + app key. The same pid and
     * ptype "2" go into the query string. The URL reaches XiangWanSDK through the static
     * MainActivity.m_strXWUrl, so it must be set before startActivity. Nothing is reported back to
     * JS.
     */
    @ReactMethod
    public void xiangwanapi(String userid,String imei)
    {
        String strTmp= "YOUR_XW_PID" + imei + "2" + userid + "YOUR_XW_APP_KEY";
        String keycode =MD5.md5(strTmp);
        keycode=keycode.toLowerCase();
        String url = "http://ifsapp.pceggs.com/Pages/IntegralWall/IW_Awall_adList.aspx"
                + "?userid=" + userid
                + "&deviceid=" + imei
                + "&ptype=" + "2"
                + "&pid=" + "YOUR_XW_PID"
                + "&keycode=" + keycode
                + "&newversion=" + "1";
        MainActivity.m_strXWUrl = url;

        Intent intent = new Intent(MainActivity.mMainActivity,XiangWanSDK.class);
        MainActivity.mMainActivity.startActivity(intent);

    }

    @ReactMethod
    public void IsOpenPush(){
    }

}
