// Stand-in for the QQ sign-in SDK (no registry serves it): no session is ever valid, and login
// reports through the listener's onError that sign-in is not available here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public String getOpenId() {
		return null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "sign-in not available here", scope));
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}

	public Object request(String graphPath, Bundle params, String httpMethod) {
		return null;
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			IRequestListener listener, Object state) {
		listener.onNetworkUnavailableException(
				new com.tencent.open.NetworkUnavailableException("sign-in not available here"), state);
	}

	public void setEnvironment(Context context, int environment) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
