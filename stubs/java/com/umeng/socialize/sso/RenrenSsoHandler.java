/* Stand-in for the Umeng social SDK: an inert SSO handler. */
package com.umeng.socialize.sso;

import android.content.Context;

public class RenrenSsoHandler extends UMSsoHandler {
	public RenrenSsoHandler(Context context, String appId, String appKey, String secret) {
	}
}
