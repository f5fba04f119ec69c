/*
 * Shows the current order from the shared TFPayInfo and, on a tap, sends it through TFSDK.pay,
 * writing the server's msg into the page whether the answer is success or failure. The order must
 * be filled before the page is created, since onCreate reads its name and amount at once.
 */
package com.lormetra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvaria.sdk.TFSDK;
import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.model.TFPayInfo;
import com.solvaria.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 自有支付页（支付方式 2 时由 TFSDK 打开）：显示 TFPayInfo 的商品与金额，支付交给 TFSDK.pay，
 * 页面显示服务器的答复。
 */
public class PayActivity extends Activity {

	TextView product, message;
	Button pay;

	/** Called by TFSDK.init on a throw-away instance; the page keeps no state from it. */
	public void init(Activity activity) {
		LogUtil.d("PayActivity init for " + activity.getClass().getName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TFPayInfo info = TFPayInfo.getInstance();
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		product = new TextView(this);
		// total_fee holds fen as text, and dividing by 100.0 gives yuan, so "1200" shows as ¥12.0.
		product.setText(info.getProductName() + "  ¥" + Integer.parseInt(info.getTotal_fee()) / 100.0);
		message = new TextView(this);
		pay = new Button(this);
		pay.setText("支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay(info);
			}
		});
		page.addView(product);
		page.addView(message);
		page.addView(pay);
		setContentView(page);
	}

	private void pay(TFPayInfo info) {
		JSONObject order = new JSONObject();
		try {
			order.put("app_id", TFAppInfo.CP_APPID);
			order.put("cp_trade_id", info.getCp_trade_id());
			order.put("total_fee", info.getTotal_fee());
			order.put("role_id", info.getRole_id());
			order.put("server_id", info.getServer_id());
			order.put("extra", info.getExtra());
			order.put("time", System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success and failure both only show msg, and the page stays open either way.
		TFSDK.getInstance().pay(this, order, new TFHttpCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				message.setText(result.optString("msg"));
			}

			@Override
			public void onFailure(JSONObject result) {
				message.setText(result.optString("msg"));
			}
		});
	}
}
