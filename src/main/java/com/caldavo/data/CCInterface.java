/*
 * Routes a named call and its data string to the Qiyu or Mi wrappers on the UI thread, and
 * unmatched names are only logged. Replies come back through the native OnResult, keyed by names
 * such as mi-login.
 */
package com.caldavo.data;

import com.jalrivio.MainStatic;

public class CCInterface extends MainStatic {
	public static void Call(final String name,final String data) 
	{
		Log(name+":"+data);
		RunInUI(new Runnable(){
				public void run()
				{
					if(name.equals("qiyu-init"))
					{
						QiyuSDK.Init(data);
					}
					else if(name.equals("qiyu-open"))
					{
						QiyuSDK.Open();
					} 
					else if(name.equals("mi-login"))
					{
						MiSDK.Login();
					}
					else if(name.equals("mi-init"))
					{
						MiSDK.Init();
					}
					else if(name.equals("mi-pay"))
					{
						MiSDK.Pay(data);
					}
					else if(name.equals("mi-exit"))
					{
						MiSDK.Exit();
					}
					
				}
			}
		);
	}

	public static native void OnResult(String name,String data); 
	
}
