/*
 * Shows a text-entry dialog on the UI thread and returns the typed text to native code on the GL
 * thread. Both buttons send the current text. Only the flag passed to OnInputResult differs: true
 * for the positive button and false for the negative one.
 */
package com.jalrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

public class TextInput{
	static void InputString(final String title,final String text,final String ok,final String cc,final int res){
		Log.v(MainStatic.LOG_TAG, String.format("InputText:%s %s", title,text));
		class Runner implements Runnable{
			String title;
			String text;
			String ok;
			String cc;
			Runner(String _title,String _text,String _ok,String _cc,int _res){
				this.title=_title;
				this.text=_text;
				this.ok=_ok;
				this.cc=_cc;
			}
			@Override
			public void run() {
				Log.v(MainStatic.LOG_TAG, String.format("InputBegin:%s %s", title,text));
				EditText edit=new EditText(MainStatic.activity);
				edit.setInputType(InputType.TYPE_CLASS_TEXT);
				edit.setText(text);
				// One listener is created per button, each holding the same EditText, so the text
				// is read at click time rather than when the dialog opens.
				class OnClick implements DialogInterface.OnClickListener{
					EditText mEdit=null;
					int mRes;
					OnClick(int res,EditText edit){
						mEdit=edit;
						mRes=res;
					}
					@Override
					public void onClick(DialogInterface dialog, int which) {
						class ResultRunner implements Runnable{
							boolean res;
							String text;
							ResultRunner(boolean res,String s){
								this.res=res;
								this.text=s;
							}
							@Override
							public void run() {
								Log.v(MainStatic.LOG_TAG, String.format("InputResult %s", this.text));
								OnInputResult(res,text);//push result
							}
						}
						MainStatic.RunInGL(new ResultRunner(mRes==1,mEdit.getText().toString()));
					}
				}
				// The dialog is not cancelable, so one of the two buttons must be pressed to close
				// it.
				new AlertDialog.Builder(MainStatic.activity)
				.setTitle(title).setView(edit).setCancelable(false)
				.setPositiveButton(ok,new OnClick(1,edit))
				.setNegativeButton(cc,new OnClick(0,edit))
				.show();
			}
		}
		MainStatic.activity.runOnUiThread(new Runner(title,text,ok,cc,res));
	}
	
	public static native void OnInputResult(boolean res,String result);
}
