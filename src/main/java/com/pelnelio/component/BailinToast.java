/*
 * Shows a centered toast whose custom inflated layout holds the given message.
 */
package com.pelnelio.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.rnquzhanke.R;

public class BailinToast {
	 public static void showBailinToast(Context context,String messages,int sec){
		 // Inflated with a null parent, since a toast view is not attached to any parent layout.
		 View toastView = LayoutInflater.from(context).inflate(R.layout.bailin_toast, null);
		 TextView toastTextView = toastView.findViewById(R.id.textView);
		 toastTextView.setText(messages);
		 Toast toast = new Toast(context);
		 toast.setGravity(Gravity.CENTER, 0, 0);
		 // Toast offers only two durations, so sec is bucketed: 3 or more gives LENGTH_LONG, while
		 // 2, 1, 0 or a negative value give LENGTH_SHORT.
		 toast.setDuration(sec > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		 toast.setView(toastView);
		 
		 toast.show();
		 
	 }
}
