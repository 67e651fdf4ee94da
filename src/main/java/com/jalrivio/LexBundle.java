/*
 * Supplies a device id, a file MD5 and clipboard copy. GetDeviceID prefers Build.SERIAL but falls
 * back to GetUUID when the serial is empty or made only of its first character and dashes. GetUUID
 * reads a random UUID saved in a document file, or creates and saves one, so the fallback stays
 * stable while that file survives.
 */
package com.jalrivio;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

@SuppressLint("NewApi")
public class LexBundle {
	public static String GetUUID() {
		MainStatic.Log("GetUUID");
		String res = ""; 
		//先去检测是否存在
		String path = FileUtils.GetDocPath("uuidxxxxx");
		// readSavedUUID returns null for an empty file and an empty string when reading fails, and
		// both cases generate a new UUID.
		String id = readSavedUUID(path);
		if(id==null||id.isEmpty()) {
			res = UUID.randomUUID().toString();
			saveUUID(path, res);
		}
		else {
			res = id;
		}
		return res;
	}


	public static String GetDeviceID() 
	{
		String rid = GetDeviceID_OLD();
		//确保不是默认设备号，否则采用GetUUID的ID
		if(IsValidID(rid)) {
			return rid;
		}
		return GetUUID();
	}

	/**
	 * Counts characters that are neither '-' nor equal to the first character. For example
	 * "0000-0000" counts 0 and is rejected, while "0a00" counts 1 and passes.
	 */
	static boolean IsValidID(String id) {
		if(id.isEmpty()) {
			return false;
		}
		char c0 = id.charAt(0);
		int c = 0;
		for(int i=0;i<id.length();i++) {
			char ch = id.charAt(i);
			if(ch=='-'||ch==c0) {
				continue;
			}
			c++;
		}
		return c!=0;
	}


	public static String GetDeviceID_OLD() {
		String res = "";
		try {
			// res is still empty here, so this check always fails and Build.SERIAL is read.
			if(!IsValidID(res)) {
				res = Build.SERIAL;
			}
			if (res == null) {
				res = "";
			}
			MainStatic.Log("GetDeviceID:" + res);
		} catch (Exception e) {
			MainStatic.Log(e.toString());
			return "";
		}
		return res;
	}

	public static String readSavedUUID(String path)  {
		MainStatic.Log("get uuid:"+path);
		File file = new File(path);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			// Only the first line is used, and saveUUID writes the id with no newline.
			String tempString = reader.readLine();
			reader.close();
			return tempString;
		} catch (IOException e) {
			// 输出异常信息
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return "";
	}

	public static void saveUUID(String path,String uuid) {
		MainStatic.Log("save uuid:"+uuid);
		File file = new File(path);
		FileWriter fw = null; 
		try {
			fw = new FileWriter(file);
			fw.write(uuid);
			fw.flush();
		} catch (Exception e) {
		}
		// Write errors are swallowed and close still runs, so a failed save makes GetUUID generate
		// a new id on its next call.
		if (fw != null) {
			try {
				fw.close();
			} catch (Exception e1) {
			}
		}
	}

	
	/**
	 * Returns null if the path is not a file or reading fails; else the digest as 32 lower-case
	 * hex chars, leading zeros kept.
	 */
	public static String GetMD5ofFile(String path) {
		File file = new File(path);
		if(!file.isFile()){  
	    	return null;  
	    }
		MessageDigest digest = null;
		FileInputStream in=null;  
		byte buffer[] = new byte[1024];  
		int len;  
		try {  
			digest = MessageDigest.getInstance("MD5");  
			in = new FileInputStream(file);  
			while ((len = in.read(buffer, 0, 1024)) != -1) {  
				digest.update(buffer, 0, len);  
			}  
			in.close();  
		} catch (Exception e) {  
			e.printStackTrace();  
			try { if (in != null) in.close(); } catch (IOException ignored) { }
			return null;  
		}  
		// Signum 1 reads the digest bytes as unsigned, so a digest whose first byte is 0x80 or
		// more does not turn negative.
		BigInteger bigInt = new BigInteger(1, digest.digest());  
		return String.format("%032x", bigInt);
    }


	public static void CopyPasteBoard(final String data) {
		MainStatic.RunInUI(new Runnable() {
			// The anonymous Runnable keeps the text in its own field via init, which returns this
			// so it can be posted in one expression.
			private String data;
			public Runnable init(String str) {
				data = str;
				return this;
			}
			@Override
			public void run() {
				try {
					ClipboardManager clip = (ClipboardManager) MainStatic.activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					if (clip != null) {
						ClipData cd = ClipData.newPlainText("jai", data);
						clip.setPrimaryClip(cd);
					} else {
						Log.v(MainStatic.LOG_TAG, "null clip board");
					}
				} catch (Exception e) {
					Log.v(MainStatic.LOG_TAG, "clip board write error:" + e.toString());
				}
			}
		}.init(data));
	}
}
