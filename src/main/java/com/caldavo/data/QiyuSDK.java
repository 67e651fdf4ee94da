package com.caldavo.data;

import android.graphics.Bitmap;

import com.jalrivio.MainStatic;
import com.qiyukf.unicorn.config.a_2;
import com.qiyukf.unicorn.config.b_2;
import com.qiyukf.unicorn.config.j;
import com.qiyukf.unicorn.config.l;
import com.qiyukf.unicorn.config.m;
import com.qiyukf.unicorn.config.o;

public class QiyuSDK {
	static String mName;

	/**
	 * Expects exactly two lines. The first goes to l.b and the second is kept in mName for Open.
	 * Any other count returns with nothing set.
	 */
	static void Init(String data)
	{
		String[] args  = data.split("\n");
		if(args.length!=2) {
			return;
		}
		mName = args[1];
		l.b(MainStatic.activity, args[0], options(), new m() {
			// 不提供图片加载实现
			@Override
			public Bitmap loadImageSync(String uri, int width, int height) {
				return null;
			}
			@Override
			public void loadImage(String uri, int width, int height, b_2 callback) {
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
		a_2 source = new a_2(url,uid,uurl);
		l.d(MainStatic.activity, uid, source);
	}
	
	// 通过 options控制 UI及其他定制
	private static o options() {
		o config = new o();
		config.a = new j();
		return config;
	}
	
}
