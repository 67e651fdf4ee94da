/*
 * Looks up the city for the device's IP address on a background thread and hands the result to
 * native code on the GL thread. Locate starts the thread and returns true at once.
 * GetAddressFromBaiduJson turns the JSON reply into a place name, and an empty string marks any
 * failure.
 */
package com.jalrivio;

import org.json.JSONObject;

public class LexLocation extends MainStatic {
    
	public static String GetAddressFromIP()
	{
		byte[] data = Net.GetDataOfURL("http://api.map.baidu.com/location/ip?ak=?");
		return data==null?"":GetAddressFromBaiduJson(new String(data));
	}
	
	public static String GetAddressFromBaiduJson(String js) { 
		try{
			JSONObject jObj = new JSONObject(js);
			int status = jObj.getInt("status");
			// A non-zero status is only logged. Parsing continues, and any missing field lands in
			// the catch and returns an empty string.
			if(status!=0){
				String msg = jObj.getString("message");
				Log(msg);
			}
			jObj = jObj.getJSONObject("content");
			jObj =  jObj.getJSONObject("address_detail");
			
			String province = jObj.getString("province");
			String city = jObj.getString("city");
			// province 与 city 相同时只返回 city
			return !province.equals(city)?(province+city) : city;
			
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}
	
	static boolean Locate() 
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				StartLocate();
			}
		}).start();
		return true;
	}
	
	static void StartLocate() 
	{
		String city = GetAddressFromIP();
		_OnLocateResult(city);
	}
	
	static void _OnLocateResult(final String city)
	{
		RunInGL(new Runnable() {
			public void run() {
				LexLocation.OnLocateResult(city);
			}
		});
		
	}
	
	
	
	static native void OnLocateResult(String city);

}
