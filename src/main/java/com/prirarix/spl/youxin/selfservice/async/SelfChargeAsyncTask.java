/*
 * Submits a charge through the shared SelfServiceAction off the UI thread and reports the
 * BackResult to the callback. Every input, including the numeric charge type, travels as a string
 * in the params array built by doJob.
 */
package com.prirarix.spl.youxin.selfservice.async;

import android.os.AsyncTask;

import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.selfservice.SelfServiceAction;
import com.prirarix.spl.youxin.util.Constants;

public class SelfChargeAsyncTask extends AsyncTask<String, Object, BackResult> {

	/**
	 * Charge type codes that callers pass as strings; for example, String.valueOf(TYPE_PREFEE) is
	 * "1".
	 */
	public static final int TYPE_FEE = 0;

	public static final int TYPE_PREFEE = 1;

	private SelfServiceAction selfServiceAction;

	private HttpTaskCallBack httpTaskCallBack;

	@Override
	protected BackResult doInBackground(String... params) {
		String type = params[0];
		String chargeNo = params[1];
		String chargePassword = params[2];
		String validCode = params[3];
		// The type is parsed back to an int here, so "1" becomes 1. A non-numeric type throws
		// NumberFormatException on the background thread.
		return selfServiceAction.charge(Integer.parseInt(type), chargeNo, chargePassword, validCode);
	}

	@Override
	protected void onPostExecute(BackResult result) {
		if (httpTaskCallBack != null) {
			httpTaskCallBack.requestReturned(result);
		}

	}

	public void doJob(String type, String chargeNo, String chargePassword, String validCode,
			HttpTaskCallBack httpTaskCallBack) {
		this.selfServiceAction = Constants.selfServiceAction;
		this.httpTaskCallBack = httpTaskCallBack;
		// The order must match the indexes read in doInBackground: type, number, password, code.
		this.execute(new String[] { type, chargeNo, chargePassword, validCode });
	}

}
