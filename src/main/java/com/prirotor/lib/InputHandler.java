/*
 * Asks the activity, through a static Handler, to show a text-input dialog. A constructor given a
 * Handler stores it for all instances.
 */
package com.prirotor.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 通过Handler通知活动显示软键盘编辑框
 */
public class InputHandler {
	
	/**
	 * 负责连接活动
	 */
	public static Handler h = null;
	private final String TAB ="GameActivity";
	
	public InputHandler(Handler _h){
		h = _h;
	}
	
	public InputHandler(){
		
	}
	
	/**
	 * @param oldmsg 上次编辑框中的内容
	 * @param inputType 输入内容的类型
	 * @param inputNum  输入内容字节大小
	 */
	public void showEditTextDialog(String oldmsg,int inputType , int inputNum){
		Log.i(TAB, "call voidmethod success");
		System.out.println("oldmsg = "+oldmsg);
		// With no Handler set the call does nothing; otherwise message 1 carries the old text,
		// input type and size in a Bundle.
		if (h != null) {
			Log.v(TAB, "obtainMessage!");
			Message msg = h.obtainMessage();
			msg.what = 1;
			Bundle b = new Bundle();
			b.putCharSequence("OLDMSG", oldmsg);
			b.putInt("inputType", inputType);
			b.putInt("inputNum", inputNum);
			msg.setData(b);
			h.sendMessage(msg); // 发送消息
		}
	}

}
