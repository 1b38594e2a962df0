/*
 * Reports a failed xUtils HTTP request: prints the message and error code, then, given a context,
 * shows a toast for code 500, for 0 (timeout text), or a generic failure with the code.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

public class ToastErrorUtils {
	public static void Show(Context context,HttpException error,String message) {
		System.out.println(message);
		// error must be non-null, since its code is read before the context check.
		System.out.println("error.getExceptionCode() = "+error.getExceptionCode());

		if(context!=null){
			if (error.getExceptionCode() == 500) {
				ToastTool.showMessage(context, "连接服务器失败,内部服务器错误。错误码："+error.getExceptionCode());
			}else if(error.getExceptionCode() == 0){
				ToastTool.showMessage(context, "亲，网络超时噢!");
			}else {
				ToastTool.showMessage(context, "连接服务器失败。错误码："+error.getExceptionCode());
				
			}
		}
	}

}
