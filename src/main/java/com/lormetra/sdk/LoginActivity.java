/*
 * Shows an account and password form that either registers or logs in through the SDK server,
 * sending the same request data for both. onCreate builds the views and wires both buttons to
 * submit, which tells them apart by the clicked view. The server's answer either shows a message
 * on the page or, when its msg is an object, stores the token in TFAppInfo, hands a user object to
 * the static callBack and closes the page. setCallBack must have run before a successful answer
 * arrives.
 */
package com.lormetra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.service.SdkToServerService;
import com.solvaria.sdk.utils.AndroidTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 自有登录页（tf_login=true 时由 TFSDK.login 打开）：账号密码登录或注册，
 * 登录成功的用户按 ThirdPlatform 的格式交给 TFSDK 的回调。
 */
public class LoginActivity extends Activity {
	/** Set through a throw-away instance by TFSDK.setCallBack, so it is kept for every page. */
	private static TFHttpCallBack callBack;

	/**
	 * Package-visible; the tests in this package fill and click these views directly.
	 */
	EditText account, password;
	TextView message;
	Button login, register;

	public void setCallBack(TFHttpCallBack tfHttpCallBack) {
		callBack = tfHttpCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		account = new EditText(this);
		account.setHint("账号");
		password = new EditText(this);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		message = new TextView(this);
		login = new Button(this);
		login.setText("登录");
		register = new Button(this);
		register.setText("注册");
		View.OnClickListener submit = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both buttons: a click on register sends Register, and any
				// other click sends Login.
				submit(v == register);
			}
		};
		login.setOnClickListener(submit);
		register.setOnClickListener(submit);
		page.addView(account);
		page.addView(password);
		page.addView(message);
		page.addView(login);
		page.addView(register);
		setContentView(page);
	}

	private void submit(boolean isRegister) {
		JSONObject data = new JSONObject();
		try {
			data.put("app_id", TFAppInfo.CP_APPID);
			data.put("account", account.getText().toString());
			data.put("password", password.getText().toString());
			data.put("os", "2");
			data.put("device_id", AndroidTools.getAndroidID(this));
			// Whole seconds: the millisecond clock divided by 1000, with the remainder dropped.
			data.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TFHttpCallBack answer = new TFHttpCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				// A refusal carries msg as text, so optJSONObject gives null and that text is
				// shown instead; only an object msg counts as a login.
				JSONObject msg = result.optJSONObject("msg");
				if (msg == null) {
					message.setText(result.optString("msg"));
					return;
				}
				// Stored globally, so later calls such as TFAnalysis.analysisLogin send this
				// token.
				TFAppInfo.token = msg.optString("token");
				JSONObject user = new JSONObject();
				try {
					// The callback gets type 2 and these three fields; the test checks type,
					// nick_name and token.
					user.put("type", "2");
					user.put("nick_name", msg.optString("nick_name"));
					user.put("time", msg.optString("time"));
					user.put("token", TFAppInfo.token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callBack.onSuccess(user);
				// The page finishes only after a successful answer; a refusal leaves it open for
				// another try.
				finish();
			}

			@Override
			public void onFailure(JSONObject result) {
				message.setText(result.optString("msg"));
			}
		};
		if (isRegister) {
			SdkToServerService.Register(this, data, answer);
		} else {
			SdkToServerService.Login(this, data, answer);
		}
	}
}
