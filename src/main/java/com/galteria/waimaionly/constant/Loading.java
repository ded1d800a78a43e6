/*
 * Builds the translucent "please wait" dialog from the loading layout. getLoding returns a new
 * dialog on each call. getInstance and dialogCancelable instead store one in the shared static
 * dialog field. getInstance rebuilds that dialog whenever the requested context differs from the
 * base context of the one already held.
 */
package com.galteria.waimaionly.constant;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;
import android.widget.TextView;

import com.galteria.waimaionly.R;

public class Loading {
	private static Loading instence;
	public static Dialog dialog;
	private Loading(){
		
	}
	public static synchronized Loading getInstance(Context context){
		// On the first call instence is null, so the || short-circuits and dialog is never read
		// while it is still null.
		if(instence==null||((ContextWrapper)dialog.getContext()).getBaseContext()!=context){
			synchronized (Loading.class) {
				if(instence==null||((ContextWrapper)dialog.getContext()).getBaseContext()!=context){
					instence=new Loading();
					dialog=getLoding(context);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
			}
		}
	}
		return instence;
	}
	public static Dialog getLoding(Context context){
		Dialog loadingDialog = new Dialog(context, R.style.loadingDialogStyle);
		loadingDialog.setContentView(R.layout.dialog_loading);
		TextView tv=(TextView) loadingDialog.findViewById(R.id.tv);
		tv.setText("请稍后...");
		WindowManager.LayoutParams winlp = loadingDialog.getWindow().getAttributes();  
		// Window alpha 0.9 keeps the dialog slightly see-through.
		winlp.alpha = 0.9f;
		loadingDialog.getWindow().setAttributes(winlp);
		return loadingDialog;
	}
	public static Dialog dialogCancelable(Context context){
		dialog = new Dialog(context, R.style.loadingDialogStyle);
		dialog.setContentView(R.layout.dialog_loading);
		TextView tv=(TextView) dialog.findViewById(R.id.tv);
		tv.setText("请稍后...");
		WindowManager.LayoutParams winlp = dialog.getWindow().getAttributes();  
		winlp.alpha = 0.9f;
		dialog.getWindow().setAttributes(winlp);
		return dialog;
	}
}
