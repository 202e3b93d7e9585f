/*
 * Wraps one reusable long, centred Toast whose custom layout holds an image and a tip text;
 * showSmile and showCry swap in a laughing or crying image, set the text and show it.
 */
package com.prirarix.spl.youxin.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirarix.spl.youxin.R;

/**
 * 自定义样式的Toast,用于提示
 * 
 * 
 */
public class CustomToast {
	private Context context;
	private Toast toast;
	private ImageView image;
	private TextView tip;
	private LinearLayout mainlayout;
	private View toastView;

	public CustomToast(Context context) {
		this.context = context;
		LayoutInflater inflate = (LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflate.inflate(R.layout.toast_view, null);

		mainlayout = (LinearLayout) toastView.findViewById(R.id.mainlayout);

		// Built once in the constructor, so every show call reuses the same Toast, image view and
		// text view.
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG); // 设置时间
		toast.setGravity(Gravity.CENTER, 0, 0); // 设置位置,相对居中
		toast.setView(toastView);

		// 找出要设置内容的组件(图片和文字)
		image = (ImageView) mainlayout.findViewById(R.id.showimag);
		tip = (TextView) mainlayout.findViewById(R.id.tip);
	}

	/**
	 * Image and text must be set before show, because the toast displays whatever its view holds
	 * at that moment.
	 */
	public void showSmile(String str) {
		image.setImageResource(R.drawable.laugh);
		tip.setText(str); 
		toast.show(); 
	}

	public void showCry(String str) {
		image.setImageResource(R.drawable.cry); 
		tip.setText(str);
		toast.show();
	}
}
