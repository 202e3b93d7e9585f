/*
 * Passing R.id.text1 lets each row layout hold other views besides the text, while the adapter
 * writes only to that TextView.
 */
package com.prirarix.spl.youxin.selfservice;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.prirarix.spl.youxin.R;

/**
 * Fills the self-service spinners (package, operator) with plain strings. Each row of the given
 * layout (spinner_item) shows its string in the TextView R.id.text1, for both the closed spinner
 * and the drop-down.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, String[] objects) {
		// The strings appear in the same order as the array.
		super(context, resource, R.id.text1, objects);
	}
}
