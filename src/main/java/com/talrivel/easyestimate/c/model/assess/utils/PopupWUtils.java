/*
 * Builds full-screen PopupWindows around a given content view. Both overloads make the window
 * focusable and outside-touchable and give it a solid ColorDrawable background. They differ only
 * in whether that colour is fixed or passed in by the caller.
 */
package com.talrivel.easyestimate.c.model.assess.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 弹框工具类
 * 
 *
 */
public class PopupWUtils {
	
	public static PopupWindow createPW(View contentView){
		PopupWindow PW = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		PW.setFocusable(true);
		// The colour here is fixed, parsed from an ARGB hex string; use the overload below for any
		// other colour.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
		PW.setBackgroundDrawable(dw);
		PW.setOutsideTouchable(true);
		return PW;
	}
	
	public static PopupWindow createPW(View contentView,int color){
		PopupWindow PW = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		PW.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(color);
		PW.setBackgroundDrawable(dw);
		PW.setOutsideTouchable(true);
		return PW;
	}
}
