/*
 * Builder-style dialog on the same settingdialog layout as SettingDialog, using the notitleDialog
 * style, and with no setter that hides the inserted view once it is set. The constructor finds
 * every view and hides the icon, message and both buttons, and each setter shows its part and
 * returns this for chaining. Each button either dismisses the dialog or forwards the click with
 * its DialogInterface constant.
 */
package com.prirarix.spl.youxin.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;

/**
 * Chainable dialog on layout settingdialog with style notitleDialog: title with icon, message,
 * an inserted view and up to two buttons. A button whose listener is null just dismisses; a
 * listener gets this dialog as its DialogInterface.
 */
public class StartDialog extends Dialog {
	private TextView titleView;
	private ImageView titleImage;
	private TextView msgView;
	private ViewGroup insertView;
	private TextView okButton;
	private TextView cancelButton;

	public StartDialog(Context context) {
		super(context, R.style.notitleDialog);
		// Content is set before the lookups below, so all setters work even before show().
		setContentView(R.layout.settingdialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleImage = (ImageView) findViewById(R.id.dialog_title_image);
		msgView = (TextView) findViewById(R.id.tipmsg);
		insertView = (ViewGroup) findViewById(R.id.insert_view);
		okButton = (TextView) findViewById(R.id.dialog_button_ok);
		cancelButton = (TextView) findViewById(R.id.dialog_button_cancel);
		// Unused parts stay GONE and take no room; only the title and inserted slot keep their
		// layout visibility.
		titleImage.setVisibility(View.GONE);
		msgView.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}

	public StartDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public StartDialog setMessage(String message) {
		msgView.setText(message);
		msgView.setVisibility(View.VISIBLE);
		return this;
	}

	public StartDialog setIcon(int resId) {
		titleImage.setImageResource(resId);
		titleImage.setVisibility(View.VISIBLE);
		return this;
	}

	public StartDialog setView(View view) {
		// Any earlier inserted view is removed first, so only the last view passed stays.
		insertView.removeAllViews();
		insertView.addView(view);
		insertView.setVisibility(View.VISIBLE);
		return this;
	}

	public StartDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		setButton(okButton, text, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public StartDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		setButton(cancelButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	private void setButton(TextView button, String text, final DialogInterface.OnClickListener listener,
			final int which) {
		button.setText(text);
		// A second call for the same button overwrites its text and handler.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the click only closes the dialog.
				if (listener == null) {
					dismiss();
				} else {
					// With a listener nothing is dismissed here; the listener receives
					// BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
					listener.onClick(StartDialog.this, which);
				}
			}
		});
	}
}
