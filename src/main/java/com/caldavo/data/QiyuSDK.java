package com.caldavo.data;

import android.graphics.Bitmap;

import com.jalrivio.MainStatic;
import com.qiyukf.unicorn.config.ConsultSession;
import com.qiyukf.unicorn.config.ImageLoadCallback;
import com.qiyukf.unicorn.config.ImageLoader;
import com.qiyukf.unicorn.config.UiStyle;
import com.qiyukf.unicorn.config.Unicorn;
import com.qiyukf.unicorn.config.UnicornConfig;

public class QiyuSDK {
	static String mName;

	/**
	 * Expects exactly two lines. The first goes to Unicorn.init and the second is kept in mName for Open.
	 * Any other count returns with nothing set.
	 */
	static void Init(String data)
	{
		String[] args  = data.split("\n");
		if(args.length!=2) {
			return;
		}
		mName = args[1];
		Unicorn.init(MainStatic.activity, args[0], options(), new ImageLoader() {
			// 不提供图片加载实现
			@Override
			public Bitmap loadImageSync(String uri, int width, int height) {
				return null;
			}
			@Override
			public void loadImage(String uri, int width, int height, ImageLoadCallback callback) {
			}
		});
	}

	/**
	 * mName stays null if Init was never called or returned early.
	 */
	static void Open()
	{
		String uid = mName;
		String uurl= "";
		String url = "http://chat.example:2002";
		ConsultSession source = new ConsultSession(url,uid,uurl);
		Unicorn.startServiceChat(MainStatic.activity, uid, source);
	}
	
	// 通过 options控制 UI及其他定制
	private static UnicornConfig options() {
		UnicornConfig config = new UnicornConfig();
		config.style = new UiStyle();
		return config;
	}
	
}
