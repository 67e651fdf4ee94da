/*
 * Shows a modal alert with one to four button labels on the UI thread and reports the index of the
 * pressed button back to native code on the GL thread. Each ShowAlert overload packs its labels
 * into an array and posts a Runner. Runner picks the dialog layout by array length, and each
 * button gets a ClickListener that holds its index and queues OnAlertCallBack through
 * Cocos2dxGLSurfaceView.
 */
package com.jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi")
public class JaiAlert {
	public static void ShowAlert(String title, String msg,String b0,String b1,String b2,String b3) 
	{
		System.out.printf("The btn4 is %s",b3);
		String[] btnNames = {b0,b1,b2,b3};
		MainStatic.activity.runOnUiThread(new Runner(title,msg,btnNames));
	}
	public static void ShowAlert(String title, String msg,String b0,String b1,String b2) 
	{
		String[] btnNames = {b0,b1,b2};
		MainStatic.activity.runOnUiThread(new Runner(title,msg,btnNames));
	}
	public static void ShowAlert(String title, String msg,String b0,String b1) 
	{
		String[] btnNames = {b0,b1};
		MainStatic.activity.runOnUiThread(new Runner(title,msg,btnNames));
	}
	public static void ShowAlert(String title, String msg,String b0) 
	{
		String[] btnNames = {b0};
		MainStatic.activity.runOnUiThread(new Runner(title,msg,btnNames));
	}
	public static void ShowAlert(String title, String msg)
	{
		ShowAlert(title,msg,"好");
	}
	
	public static class Runner implements Runnable 
	{
		String title;String msg;
		String btnNames[];
		/**
		 * Captures the values when the alert is posted, and the dialog itself is built later in
		 * run on the UI thread.
		 */
		Runner(String title, String msg, String[] btnNames)
		{
			Log.v(MainStatic.LOG_TAG,"Show Alert Begin");
			this.title = title;this.msg=msg;
			this.btnNames=btnNames;
		}
		@Override
		public void run() {
			Log.v(MainStatic.LOG_TAG,"Show Alert UI");
			// With no activity the dialog is skipped and no callback is ever sent.
			if(MainStatic.activity==null)
			{
				Log.e(MainStatic.LOG_TAG,"error on show alert: no activity");
                return;
			}
			AlertDialog.Builder builder = null;
			// The label count picks the layout: index 0 goes to the positive button, 1 to neutral
			// and 2 to negative. The listener's own index, not Android's which value, is what
			// reaches native code.
			switch(btnNames.length)
			{
				case 1:
                    Log.v(MainStatic.LOG_TAG,"Show Alert UI 1");
                    // Dialogs are not cancelable, so the user has to press a button to close them.
                    builder = new AlertDialog.Builder(MainStatic.activity)
                            .setTitle(title)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(btnNames[0],new ClickListener(0));
                    break;
				case 2:
                    Log.v(MainStatic.LOG_TAG,"Show Alert UI 2");
					builder = new AlertDialog.Builder(MainStatic.activity)
	                    .setTitle(title)
	                    .setMessage(msg)
	                    .setCancelable(false)
	                    .setPositiveButton(btnNames[0],new ClickListener(0))
	                    .setNeutralButton(btnNames[1],new ClickListener(1));
					break;
				case 3:
                    Log.v(MainStatic.LOG_TAG,"Show Alert UI 3");
					builder = new AlertDialog.Builder(MainStatic.activity)
	                    .setTitle(title)
	                    .setMessage(msg)
	                    .setCancelable(false)
	                    .setPositiveButton(btnNames[0],new ClickListener(0))
	                    .setNeutralButton(btnNames[1],new ClickListener(1))
	                    .setNegativeButton(btnNames[2],new ClickListener(2));
					break;
				case 4:
                    Log.v(MainStatic.LOG_TAG,"Show Alert UI 4");
					builder = new AlertDialog.Builder(MainStatic.activity)
	                    .setTitle(title)
	                    .setMessage(msg)
	                    .setCancelable(false)
	                    .setPositiveButton(btnNames[0],new ClickListener(0))
	                    .setNeutralButton(btnNames[1],new ClickListener(1))
	                    .setNegativeButton(btnNames[2],new ClickListener(2));
					break;
			}
			// Only lengths 1 to 4 build a dialog, and any other length shows nothing.
			if(builder==null)
			{
				return;
			}
			builder.show();
		}
	}
	
	public static class ClickListener implements DialogInterface.OnClickListener
	{
		/**
		 * Shadows the outer Runner inside ClickListener and carries only the button index.
		 */
		public class Runner implements Runnable {
			int index;
			Runner(int i){index=i;}
            @Override
            public void run(){
            	OnAlertCallBack(this.index);
            }
		}
		/**
		 * Built once per button, so every click on that button queues the same Runnable.
		 */
		Runner mRunner;
		ClickListener(int index)
		{
			mRunner = new Runner(index);
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The click arrives on the UI thread, and queueEvent moves the native call onto the GL
			// render thread.
			Cocos2dxGLSurfaceView.getInstance().queueEvent(mRunner);
		}
	}
	/**
	 * Receives the zero-based index of the pressed button.
	 */
	public static native void OnAlertCallBack(int idx);
}
