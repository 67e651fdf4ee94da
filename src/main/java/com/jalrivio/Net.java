/*
 * Network, browser and in-app web page helpers called from native code. GetDataOfURL and PostData
 * block on the calling thread and report failure through null or an empty string instead of
 * throwing. OpenLinkInApp hands its work to the UI thread and reports closing back on the GL
 * thread through the native OnCloseWebView. External links, mail and jump-key links all go out as
 * intents started from MainStatic.activity.
 */
package com.jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Net {
	
	public static int webViewCloseBtnRes;
	
	/**
	 * @param url
	 * @return get all the bytes
	 */
	@SuppressLint("NewApi")
	public static byte[] GetDataOfURL(String url){
		Log.v(MainStatic.LOG_TAG,"GetDataOfURL:"+url);
		// This stays null unless the whole download completes, so a null return means any failure,
		// while an empty body gives a zero-length array.
		byte[]	 re=null;
		try {
			URL bitmapUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) bitmapUrl.openConnection();
			connection.setDoInput(true);
			// Only the connection phase is limited, to 8000 ms.
			connection.setConnectTimeout(8000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("accept", "*/*"); 
			connection.connect();	
			InputStream is = connection.getInputStream();
			Vector<Byte> bytes = new Vector<Byte>();
			byte[] buffer = new byte[16384];
			int re_len=0;
			// read returns -1 at end of stream, which ends the loop. Each chunk is appended byte
			// by byte, so a 40000-byte body might arrive as reads of 16384, 16384 and 7232 bytes.
			while((re_len=is.read(buffer, 0, 16384))>0){
				for(int i=0;i<re_len;i++)bytes.add(buffer[i]);
			}
			connection.disconnect();
			is.close();
			re=new byte[bytes.size()];
			for(int i=0;i<bytes.size();i++){
				re[i]=bytes.get(i);
			}
			MainStatic.Log("read end "+bytes.size());
		} catch (Exception e) {
			MainStatic.Log(e.toString());
		}
		return re;
	}
    
    
	/**
	 * @param postData form-encoded body
	 * @param url_s
	 * @return 服务器返回的内容，失败时返回空字符串
	 */
	public static String PostData(String postData,String url_s){  
		URL url = null;  
		// getBytes uses the platform default charset, and the same byte count goes into
		// Content-Length, so "a=1&b=2" sends 7 bytes with Content-Length 7.
		byte[] data = postData.getBytes();  
		try {  
			url = new URL(url_s);  
        	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        	conn.setConnectTimeout(3000); //设置连接超时时间 
        	conn.setDoInput(true); //打开输入流，以便从服务器获取数据 
        	conn.setDoOutput(true); //打开输出流，以便向服务器提交数据 
        	conn.setRequestMethod("POST");
        	conn.setUseCaches(false); //使用Post方式不能使用缓存 
        	//设置请求体的类型是文本类型 
        	conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
        	//设置请求体的长度 
        	conn.setRequestProperty("Content-Length", String.valueOf(data.length));
        	//获得输出流，向服务器写入数据
        	OutputStream outputStream = conn.getOutputStream();
        	outputStream.write(data);
			// getResponseCode sends the written body and waits for the reply. Any code other than
			// 200, such as 201 or 404, skips the read and falls through to the empty result.
			int response = conn.getResponseCode(); //获得服务器的响应码
			if (response == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                return dealResponseResult(inputStream); //处理服务器的响应结果    
			}
		}catch (Exception e) {
			MainStatic.Log(e.toString());
			e.printStackTrace();
		}
		return "";
	}
    
    /**
     * 读取输入流的全部内容并转为字符串
     * @param inputStream
     * @return
     */
    public static String dealResponseResult(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			// Chunks of up to 1024 bytes are appended until read returns -1. An IOException keeps
			// whatever arrived before it, so the result may be partial. Bytes are decoded with the
			// platform default charset.
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch ( IOException e) {
			e.printStackTrace();
		}
		return new String(byteArrayOutputStream.toByteArray());
	}

	
	public static boolean SendMailOutAppTo(String mailAddr, String subject, String body) {
        // ACTION_SENDTO with a mailto URI limits the targets to mail apps. The method returns true
        // whenever startActivity returns.
        Intent intent = new Intent(Intent.ACTION_SENDTO); 
        intent.setData(Uri.parse("mailto:"+mailAddr)); 
        intent.putExtra(Intent.EXTRA_SUBJECT, subject); 
        intent.putExtra(Intent.EXTRA_TEXT, body); 
        MainStatic.activity.startActivity(intent);
        return true;
    }
		

	@SuppressLint("SetJavaScriptEnabled")
	static void OpenLinkInApp(final String url,final String jumpKey){
		// Runner carries the url and jump key onto the UI thread, where all the views below must
		// be created.
		class Runner implements Runnable{
			String mUrl;
			String mJumpKey;
			Runner(String u,String k){
				this.mUrl=u;
				this.mJumpKey=k;
			}
			@Override  
	        public void run() {  
				Log.v(MainStatic.LOG_TAG, "OpenWebView");
	            try{
	    			//WebView 
		            final WebView webview = new WebView(MainStatic.activity);
		            webview.setWebViewClient(new WebViewClient(){
		            	
		                @Override  
		                public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                	Log.v(MainStatic.LOG_TAG, url);
						    // Links containing jumpKey go only to the external browser. Other links
						    // are loaded explicitly. Either way true is returned.
						    if(url.contains(mJumpKey)==true){
						    	//if there is jumpRequired,we gonne open it in browser
						    	Net.OpenLinkInBrowser(url);
						    	return true;
						    }else{
						    	//load it
						    	view.loadUrl(url);  
		                    	return true;  
						    }  
		                }
		            });
		            //set attribute
		            WebSettings webSettings = webview.getSettings();
		            webSettings.setJavaScriptEnabled(true);
		            //javascript
		            webSettings.setJavaScriptEnabled(true);
		            //zoom
		            webSettings.setSupportZoom(true);
		            //cache
		            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		            //load url
		            webview.loadUrl(mUrl);
		            webview.setBackgroundColor(Color.GRAY);
		            webview.setX(0);
		            webview.setY(0);
		            //scrollbar inside overlay
		            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		            ImageButton closeBtn=new ImageButton(MainStatic.activity);
		            
		            closeBtn.setBackgroundResource(android.R.drawable.ic_menu_revert);
		            FrameLayout frameLayout=new FrameLayout(MainStatic.activity);
		            frameLayout.setX(0);
		            frameLayout.setY(0);
		            frameLayout.setPadding(0, 0, 0, 0);
		            //显示器的宽和高  
		            DisplayMetrics metrics = new DisplayMetrics();  
		            MainStatic.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		            float screenWidth = metrics.widthPixels;
		            float screenHeight = metrics.heightPixels; 
		            FrameLayout.LayoutParams layerP=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		            layerP.gravity=Gravity.RIGHT;
		            // The close button is a square one tenth of the shorter screen side, so on a
		            // 1080 by 1920 display it is 108 pixels. Gravity RIGHT pins it to the top
		            // right.
		            layerP.width=layerP.height=(int)(screenWidth<screenHeight?screenWidth:screenHeight)/10;
		            layerP.setMargins(0, 0, 0, 0);
		            closeBtn.setPadding(0, 0, 0, 0);
		            
		            FrameLayout.LayoutParams layerP2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		            // The web view takes the full display size in pixels.
		            layerP2.height=(int)screenHeight;
		            layerP2.width=(int)screenWidth;
		            webview.setPadding(0,0,0,0);
		            layerP2.setMargins(0, 0, 0, 0);
		            
		            frameLayout.addView(webview,layerP2);
		            // The button is added after the web view, so it draws on top.
		            frameLayout.addView(closeBtn,layerP);
		            // setCancelable(false) stops back presses and outside taps from dismissing the
		            // dialog. That makes the close button the only way out and the only path that
		            // triggers OnCloseWebView.
		            AlertDialog ad=new AlertDialog.Builder(MainStatic.activity).setTitle("").setCancelable(false).setView(frameLayout).create();
		            class OnClick implements View.OnClickListener{
		            	public AlertDialog dialog=null;
		            	public OnClick(AlertDialog dialog){
		            		this.dialog=dialog;
		            	}
		                /**
		                 * Dismisses the dialog and destroys the page on the UI thread, then queues
		                 * OnCloseWebView on the GL thread like the other native callbacks.
		                 */
		                public void onClick(View v){
		                	dialog.dismiss();
		                	webview.destroy();
		                	MainStatic.RunInGL(new Runnable(){
		                		public void run(){ //finish
		                    		OnCloseWebView(); 
		                		}
		                	});	//callback
		                }
		            }
		            closeBtn.setOnClickListener(new OnClick(ad));
		            ad.show();
	            }catch(Exception e){
	    			// Any failure while building the view is only logged, under its own tag, so
	    			// native code gets no close callback in that case.
	    			Log.v("Lex-Net-ShowWebView",e.toString());
				}
	        }
		}
		MainStatic.RunInUI(new Runner(url,jumpKey));
	}
    
    // Exceptions from parsing or from startActivity, such as having no app that handles the URI,
    // are logged and dropped.
    public static void OpenLinkInBrowser(String url){
		try {
			Uri web=Uri.parse(url);
			Intent intent=new Intent(Intent.ACTION_VIEW,web);
			MainStatic.activity.startActivity(intent);
		} catch (Exception e) {
			MainStatic.Log(e.toString());
		} 
	}
    
    /*callback by webview*/
    public static native void OnCloseWebView();	 
  }
