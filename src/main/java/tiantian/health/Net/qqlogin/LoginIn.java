/*
 * Activity that signs the user in through the Tencent SDK, then shows the account's simple user
 * info and avatar. Tapping the login button calls onClickLogin, which starts the SDK login only
 * when no valid session exists. The completion listener records the open id and calls
 * onClickUserInfo. That call issues an asynchronous request whose BaseApiListener shows the JSON,
 * loads the figureurl_qq_1 image, or asks for re-authorization. Error and cancel paths go through
 * showResult, which dismisses the shared progress dialog on the main thread.
 */
package tiantian.health.Net.qqlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import tiantian.health.R;

public class LoginIn extends Activity implements View.OnClickListener {


	private Tencent mTencent;

	/**
	 * Permission scope requested at login.
	 */
	private static final String SCOPE = "get_simple_userinfo";
    private static final String APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * Dialog id for showDialog and dismissDialog; onCreateDialog builds the same server dialog
	 * whatever id it receives.
	 */
	private static int SELECT_SERVER_DIALOG = 1;
	/**
	 * Preferences file and key holding the preselected environment index, 0 when absent.
	 */
	private static final String SERVER_PREFS = "ServerPrefs";
	private static final String SERVER_TYPE = "ServerType";

	private TextView mBaseMessageText;
	private TextView mMessageText;
	String openId;
	String userinfo;
    ImageView avatarView ;

	private ImageView mLoginButton;
	/**
	 * Shown when an async request starts and dismissed by showResult once a result or error
	 * arrives.
	 */
	private Dialog mProgressDialog;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the main looper.
	 */
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_login);
		// One SDK instance per activity holds the session that isSessionValid and getOpenId
		// report.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());

        mHandler = new Handler();

		mProgressDialog = new ProgressDialog(this);

		initViews();
	}

	private void initViews() {

		mBaseMessageText = (TextView) findViewById(R.id.base_message_tv);
		mMessageText = (TextView) findViewById(R.id.message_tv);

		mLoginButton = (ImageView) findViewById(R.id.login_btn);
		updateLoginButton();
		mLoginButton.setOnClickListener(this);

		avatarView = (ImageView) findViewById(R.id.open_id_btn);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result to the SDK so it can process the result of its own login
		// screen.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	private void updateLoginButton() {
	}

	@Override
	public void onClick(View v) {

		// Only the login button is handled; clicks from any other view fall to default and do
		// nothing.
		switch (v.getId()) {

		case R.id.login_btn:
			onClickLogin();
			break;
				default:
			break;
		}

	}

	private void onClickLogin() {
		// When a session is already valid, tapping the button does nothing.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {

				@Override
				protected void doComplete(JSONObject values) {
					updateLoginButton();
					openId = mTencent.getOpenId();
					// ready() is checked because the open id can still be null; when not ready it
					// shows a toast instead.
					if (ready()) mTencent.request("user/get_simple_userinfo", null, "GET");
					mMessageText.setText("????" + openId + " : " + values.toString());
					// Starts the asynchronous user-info request that fills in the info text and
					// avatar.
					onClickUserInfo();
				}
			};
			mTencent.login(this, SCOPE, listener);
		}
	}

	/**
	 * True only with a valid session and a non-null open id; otherwise a toast asks the user to
	 * log in first.
	 */
	private boolean ready() {
		boolean ready = mTencent.isSessionValid() && (mTencent.getOpenId() != null);
		if (!ready)
			Toast.makeText(this, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
		return ready;
	}


    /**
     * Requests m_me asynchronously with re-authorization enabled, so a 100030 ret triggers reAuth
     * with scope m_me.
     */
    private void onClickOpenId() {
		if (mTencent.isSessionValid()) {
			mTencent.requestAsync("oauth2.0/m_me", null, "GET", new BaseApiListener("m_me", true), null);
			mProgressDialog.show();
		}
	}

	private void onClickUserInfo() {
        if (ready()) {
            // Re-authorization is off for this request, so a 100030 ret does nothing beyond the
            // showResult call in onComplete.
            mTencent.requestAsync("user/get_simple_userinfo", null, "GET", new BaseApiListener("get_simple_userinfo", false), null);
            mProgressDialog.show();
        }
	}

	private void onClickSelectServer() {
		showDialog(SELECT_SERVER_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CharSequence[] serverList = new CharSequence[] { "正式环境", "体验环境" };
		// The index stored under SERVER_TYPE, 0 if absent, is the item shown as selected.
		int selected = getSharedPreferences(SERVER_PREFS, Context.MODE_PRIVATE).getInt(SERVER_TYPE, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Option").setCancelable(true).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dismissDialog(SELECT_SERVER_DIALOG);
			}
		});
		// Choosing item 0 or 1 sets the SDK environment to that same index and closes the dialog.
		builder.setSingleChoiceItems(serverList, selected, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					mTencent.setEnvironment(LoginIn.this, 0);
					dismissDialog(SELECT_SERVER_DIALOG);
				}
				if(which == 1){
					mTencent.setEnvironment(LoginIn.this, 1);
					dismissDialog(SELECT_SERVER_DIALOG);
				}
			}
		});
		return builder.create();
	}

    /**
     * Fetches the image at url and decodes it with BitmapFactory, rethrowing malformed-URL and I/O
     * errors as a plain Exception with the same message.
     */
    public static Bitmap getImage(String url) throws Exception {
        URL fileURL = null;
        URLConnection connection = null;
        try {
            fileURL = new URL(url);
        } catch (MalformedURLException e) {
            throw new Exception(e.getMessage());
        }
        try {
            connection = fileURL.openConnection();
            // Header field 0 is the status line, e.g. "HTTP/1.1 200 OK"; a line without "200",
            // such as "HTTP/1.1 404 Not Found", is rejected.
            String strReturn = connection.getHeaderField(0);
            if (strReturn.indexOf("200") < 0) {
                throw new Exception("图片文件不存在或路径错误，错误代码：" + strReturn);
            }
            // The bitmap is read through a second connection opened by openStream; decodeStream
            // returns null for data it cannot decode.
            return BitmapFactory.decodeStream(fileURL.openStream());
        } catch (IOException e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Posts the UI update through mHandler so listeners may call it from any thread; the dialog is
     * dismissed only if it is showing.
     */
    private void showResult(final String base, final String msg) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();

				mBaseMessageText.setText(base);
				mMessageText.setText(msg);

			}
		});
	}

	/**
	 * Login listener: onComplete sets the base text and delegates to doComplete, which subclasses
	 * override; errors and cancels go through showResult.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			mBaseMessageText.setText("onComplete:");
			doComplete(response);
		}

        protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			showResult("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			showResult("onCancel", "");
		}

	}

    private class BaseApiListener implements IRequestListener {
        /**
         * mScope is the scope handed to reAuth, and mNeedReAuth decides whether that call is made;
         * both are replaced by the constructor.
         */
        private String mScope = "get_simple_userinfo";
        private Boolean mNeedReAuth = false;
		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
        public void onComplete(JSONObject response, Object state) {
        	// The raw response is shown before doComplete inspects it, so the progress dialog
        	// closes whatever ret holds.
        	showResult("IRequestListener.onComplete:", response.toString());
			doComplete(response, state);
        }

		protected void doComplete(JSONObject response, Object state) {

			try {
				// getInt throws JSONException when ret is missing, which is logged together with
				// the whole response.
				int ret = response.getInt("ret");
				// return code 100030 leads to re-authorization when requested
				if (ret == 100030) {
					if (mNeedReAuth) {
						Runnable r = new Runnable() {
							public void run() {
								mTencent.reAuth(LoginIn.this, mScope, new BaseUiListener());
							}
						};
						// reAuth runs on the UI thread with a new BaseUiListener, whose empty
						// doComplete leaves only the base text update.
						LoginIn.this.runOnUiThread(r);
					}
				} else {
					// Any other ret is handled as success: the JSON is kept in userinfo and shown.
					userinfo = response.toString();
					mMessageText.setText(userinfo);
                    try {
                        // getImage does its network I/O on the thread running this callback.
                        // Failures, including a missing figureurl_qq_1 key, are printed and leave
                        // the avatar unchanged; a null bitmap from an undecodable image clears it.
                        Bitmap b = getImage(response.getString("figureurl_qq_1"));
                        avatarView.setImageBitmap(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			} catch (JSONException e) {
				e.printStackTrace();
	        	Log.e("apitest", response.toString());
			}
		}

		/**
		 * Each exception callback forwards the exception's message, or for malformed URLs its
		 * toString, to showResult, which also closes the progress dialog.
		 */
		@Override
        public void onIOException(final IOException e, final Object state) {
        	showResult("IRequestListener.onIOException:", e.getMessage());

        }

		@Override
        public void onMalformedURLException(final MalformedURLException e,	final Object state) {
        	showResult("IRequestListener.onMalformedURLException", e.toString());

        }

		@Override
        public void onJSONException(final JSONException e, final Object state) {
        	showResult("IRequestListener.onJSONException:", e.getMessage());

        }

		@Override
        public void onConnectTimeoutException(ConnectTimeoutException arg0,
        		Object arg1) {

        	showResult("IRequestListener.onConnectTimeoutException:", arg0.getMessage());
        }

		@Override
        public void onSocketTimeoutException(SocketTimeoutException arg0,
        		Object arg1) {
        	showResult("IRequestListener.SocketTimeoutException:", arg0.getMessage());

        }

		@Override
        public void onUnknowException(Exception arg0, Object arg1) {
        	showResult("IRequestListener.onUnknowException:", arg0.getMessage());

        }

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {

			showResult("IRequestListener.HttpStatusException:", arg0.getMessage());
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
			showResult("IRequestListener.onNetworkUnavailableException:", arg0.getMessage());

		}

	}


}
