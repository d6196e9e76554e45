/*
 * Marked for API level 16, its postOnAnimation helper has an empty body and never runs the
 * Runnable.
 */
package com.gavin.xiong.widget.photo;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r){
	}

}
