/*
 * Wraps the Mi game center SDK for login, payment and exit, each started with MainStatic's shared
 * activity. Each listener turns the SDK's integer result code into a short string and passes it to
 * CCInterface.OnResult as mi-login, mi-pay or mi-exit. Init does nothing.
 */
package com.caldavo.data;

import android.os.Bundle;

import com.jalrivio.MainStatic;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiSDK {
	
	
	static void Init()
	{

	}
	
	static void Login() {
		MiCommplatform.getInstance().miLogin(MainStatic.activity,
			new OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
					// Any code other than 0 leaves rr empty, so the native side gets an empty
					// string when login does not succeed.
					String rr = "";
					switch (code) {
						case 0:
							//登录成功
							rr = "MI\n"+accountInfo.getUid()+"\n"+accountInfo.getSessionId();
							MainStatic.Log(rr);
							break;
					}
					_OnLoginOK(rr);
				}
		});
	}    

	static void Pay(String data) {
		// data must hold exactly three newline-separated fields: amount, user and server. For
		// example "6\nu1\ns2" gives amount 6 and order id u1_s2. Any other count returns with no
		// callback, and a non-numeric first field makes parseInt throw.
		String[] args  = data.split("\n");
		if(args.length!=3) {
			return;
		}
		MainStatic.Log("arg0:"+args[0]);
		int amount = Integer.parseInt(args[0]);
		String usr = args[1];
		String svr = args[2];
		String cporder = usr+"_"+svr;
		MiBuyInfo mBuyInfo; 
		mBuyInfo = new MiBuyInfo();

		mBuyInfo.setCpOrderId(cporder);// 订单号
		mBuyInfo.setCpUserInfo(cporder);
		mBuyInfo.setAmount(amount);// 米币金额
		Bundle xMbundle = new Bundle();
		
		// 玩家账户余额
		xMbundle.putString("balance", "0");
		// 玩家用户vip等级
		xMbundle.putString("vip", "vip0");
		// 玩家用户等级
		xMbundle.putString("lv", "1");
		// 玩家用户所在帮派
		xMbundle.putString("partyName", "DEFAULT");
		// 游戏角色名
		xMbundle.putString("roleName", svr);
		// 游戏角色id
		xMbundle.putString("roleId", svr);
		// 游戏区服名称
		xMbundle.putString("serverName", "MI");
		mBuyInfo.setExtraInfo(xMbundle);

		MiCommplatform.getInstance().miUniPay(MainStatic.activity,
			mBuyInfo, new OnPayProcessListener() {
				@Override
				public void finishPayProcess(int code) {
					// Codes not listed below report Error.
					String rr = "Error";
					switch (code) {
						case 0:
							//支付成功
							rr = "OK";
							break;
						case -18004:
							//支付取消
							rr = "CC";
							break;
						case -18006:
							//正在支付中
							rr = "Wait";
							break;
					}
					_OnPayOK(rr);
				}
		});
	}
	
	static void Exit()
	{
		MiCommplatform.getInstance().miAppExit(MainStatic.activity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				String rr;
				// Only code 10001 counts as exit, and every other code reports cancel.
				switch (code) {
					case 10001:
						rr = "exit";
						break;
					default:
						rr = "cancel";
						break;
				}
				
				_OnExitOK(rr);
			}
		});
	}
	
	static void _OnLoginOK(String data) 
	{
		CCInterface.OnResult("mi-login",data);
	}
	static void _OnPayOK(String data)
	{
		CCInterface.OnResult("mi-pay",data);
	}
	static void _OnExitOK(String data)
	{
		CCInterface.OnResult("mi-exit",data);
	}
}
