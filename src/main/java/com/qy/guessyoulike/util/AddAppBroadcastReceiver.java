package com.qy.guessyoulike.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

// implement BroadcastReceiver
public class AddAppBroadcastReceiver extends BroadcastReceiver{
 
 String ADDIntent = Intent.ACTION_PACKAGE_ADDED;
 
 /**
  * Also fires when an existing package is reinstalled or updated.
  */
 @Override
 public void onReceive(Context context, Intent intent) {
  //Get the action
  if (intent.getAction().equals(ADDIntent)) {
   
   // A package-added broadcast carries a package: URI whose scheme-specific part is the package
   // name.
   String packageName = intent.getData().getSchemeSpecificPart(); //app pkg name
   if (packageName != null) {
    // open the app
    openApp(context, packageName);
   }
  }
 }

 public void openApp(Context ctx, String pkgName){
  PackageManager pm = ctx.getPackageManager();
  Intent ii = pm.getLaunchIntentForPackage(pkgName);
  // packages without a launcher activity have no launch intent
  if (ii == null) {
   return;
  }
  // Needed because the context here is not an Activity.
  ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  ctx.startActivity(ii);
 }
}
