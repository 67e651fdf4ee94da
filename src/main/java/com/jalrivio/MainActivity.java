/*
 * Hosts the game in a Cocos2dx activity and passes Android events to native code through
 * MainStatic. onCreate registers the activity and working path before anything else calls
 * MainStatic, then reads an optional manifest name for native init. The back key goes to native
 * code on the GL thread first, and falls back to a quit dialog on the UI thread only if native
 * code does not handle it. The screen stays on between onResume and onPause. Image-picker and
 * permission results are routed back to LexImage.
 */
package com.jalrivio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{

	/**
	 * Both buttons of the back-key dialog share this listener. Only the positive button acts,
	 * ending the process at once; the negative one lets the dialog close by itself.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {	
		@Override
		public void onClick(DialogInterface dialog, int which) {
            switch (which){  
            case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序  
                    System.exit(0);
                    break;  
            case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框  
                    break;  
            default:  
                    break;  
            }
		}
    };
    
    /**
     * 屏幕常亮
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Creates and acquires the lock only when wakeLock is null, so repeated onResume calls never stack
     * acquisitions.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            //SCREEN_BRIGHT_WAKE_LOCK  是相对亮一点
            //SCREEN_DIM_WAKE_LOCK 是暗一点
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    getClass().getCanonicalName());//设置不锁屏打开运行 
            if (wakeLock != null)
                wakeLock.acquire();
        }
    }
    
    /**
     * 释放屏幕常亮
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        // Clearing the field after release lets the next acquireWakeLock build a fresh lock, so
        // each onResume and onPause pair acquires and releases once.
        wakeLock = null;
    }   
    
    @Override
	 protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {  
		MainStatic.Log("onActivityResult"+requestCode+" "+resultCode);
		// Gallery and camera requests both land here. A file path from the returned URI is tried
		// first, and the "data" extra bitmap is used only when that decode yields nothing. Any
		// exception, including one from a null data intent, leaves photo null, so ImageResult is
		// still called, with null on failure.
		if(requestCode==LexImage.PICTURE || requestCode==LexImage.TAKE_PHOTO){
			MainStatic.Log("result image select");
			 Bitmap photo = null;	
			 try{
				 Uri uri   = data.getData();
				if(uri!=null){
					MainStatic.Log("onActivityResult image from uri");
				 	BitmapFactory.Options opt = new BitmapFactory.Options();
					String p   = FileUtils.GetUriPath(uri);
					MainStatic.Log(p);
					photo = BitmapFactory.decodeFile(p, opt);
				}
				if(photo==null){
					MainStatic.Log("onActivityResult image from bundle");
					Bundle extras = data.getExtras();
					if(extras!=null){
					 	photo = (Bitmap) extras.get("data");			
					}
				}
			 }catch (Exception e) {
				 MainStatic.Log(e.toString());
			 }
			
			 LexImage.ImageResult(photo);
		}
	}
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		// These assignments must come before MainStatic.init and GetMeta, since GetMeta reads the
		// package manager through MainStatic.activity.
		MainStatic.activity=this;						//save master
        MainStatic.Log("Activity Begin");				//say hello
        FileUtils.docPath=this.getFilesDir().getPath();	//save path of working
        String pn=MainStatic.GetMeta("inner.name.game");
        // GetMeta returns an empty string when the lookup throws and can return null for an absent
        // key, so both cases fall back to the real package name.
        if(pn==null||pn.equals(""))pn=this.getPackageName();
        MainStatic.init(pn);
        MainStatic.Log("inner-package:"+pn);
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    { 
    	MainStatic.Log("ON Key Down"+keyCode+event.getKeyCode());
        switch (keyCode)
        {
        	case KeyEvent.KEYCODE_BACK :
            {
        		MainStatic.RunInGL(new Runnable(){
					@Override
					public void run() {
						if(!MainStatic.onBack()){
							//not handled by native, so ask before leaving
							MainStatic.RunInUI(new Runnable(){
								@Override
								public void run() {
									//confirm
									new AlertDialog.Builder(MainStatic.activity).setTitle("提示") 
					                .setMessage("您按下了返回键，是要离开游戏吗？") 
					                .setPositiveButton("离开游戏",listener)
					                .setNegativeButton("回到游戏",listener) 
					                .create().show(); 
								}
							});
						}
					}});
        		// Returning true at once consumes the key, so the system does not finish the
        		// activity. The native answer and any dialog arrive later on other threads.
        		return true;
            }
            //返回true表明已经处理了此事件，不会继续向上层传递
            //返回false由系统进行处理
            case KeyEvent.KEYCODE_MENU:
            default: break;
        }
        return false; 
    }
	 
	@Override
	protected void onPause(){
		super.onPause();
		releaseWakeLock();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		if(requestCode==LexImage.CHECK_PERM_RES){
			// An empty grantResults array, as when the request is interrupted, counts as a denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				LexImage.OnSelectImage();
			}else{
				LexImage.ImageResult(null);
			}
		}else if(requestCode==LexImage.CHECK_CAMERA_RES){
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				LexImage.TryOpenCamera();
			}else{
				// A camera denial reports "" through _SelectResult, not null through
				// ImageResult.
				LexImage._SelectResult("");
			}
		}
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override 
    protected void onResume(){
        super.onResume();
        acquireWakeLock();
    }
}
