package com.jalrivio;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Paths of the game's working files. docPath is set by MainActivity.onCreate.
 */
public class FileUtils {
	public static String docPath;

	public static String GetDocPath(String fileName){
		return docPath+File.separator+fileName;
	}

	/**
	 * A file Uri gives its own path. Any other Uri (a content:// document) is copied under docPath
	 * so that BitmapFactory.decodeFile can read it. "" when it can't be read, never null.
	 */
	public static String GetUriPath(Uri uri){
		if("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = GetDocPath("picked_image");
		try(InputStream in = MainStatic.activity.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(path)){
			byte[] buf = new byte[8192];
			for(int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return path;
		}catch(Exception e){
			MainStatic.Log("GetUriPath "+uri+" "+e);
			return "";
		}
	}
}
