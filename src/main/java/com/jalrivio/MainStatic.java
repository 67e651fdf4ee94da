/*
 * Static bridge between native game code and the Android activity. It holds the activity set in
 * onCreate, logs under one tag, and posts work to the GL or UI thread. RunInUI, ExitGame and
 * GetMeta all dereference activity, so onCreate must have run first.
 */
package com.jalrivio;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/*
 * invoke from game-native
 */
public class MainStatic
{
	public static Activity activity=null;
	public static boolean isDebug=false;
	
	/**
	 * exit game
	 */
	public static void ExitGame(){
		activity.finish();
		System.exit(0);
	}
	
	/*
	 * init help module
	 */	
	static native void init(String packageName);
	
	/**
	 * native back handler, returns true if the back key was handled
	 */
	public static native boolean onBack();
	
	public static String LOG_TAG = "ZCYHJava";
	public static void Log(String s){
		Log.v(LOG_TAG, s);
	}
	
	public static void RunInGL(Runnable r){
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r); 
	}
	public static void RunInUI(Runnable r){
		activity.runOnUiThread(r);
	}
	
	public static String GetMeta(String key){
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// A missing metaData bundle throws inside the try and yields "" instead.
			return info.metaData.getString(key);
		} catch (Exception e) {
			Log("NO key:"+key+" found,e:"+e.toString());
		}
		return "";
	}
}
