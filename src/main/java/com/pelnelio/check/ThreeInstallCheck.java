/*
 * Reports whether a package is installed by asking the PackageManager for its info and treating a
 * failed lookup as not installed.
 */
package com.pelnelio.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ThreeInstallCheck {
	
	public static boolean isWeixinAvilible(Context context) {
        // Checks one fixed package name through isAppAvilible.
        return isAppAvilible(context,"com.tencent.mm");  
 }  

 public static boolean isAppAvilible(Context context,String packageName) {  

         boolean installed = false;

         try {
                 // Flags 0 requests only basic package info. An absent package throws
                 // NameNotFoundException rather than returning null.
                 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                 if (packageInfo != null) {
                         installed = true;
                 }
         } catch (PackageManager.NameNotFoundException e) {
                 // The exception is printed and installed stays false.
                 e.printStackTrace();
         }

         return installed;

 }  
}
