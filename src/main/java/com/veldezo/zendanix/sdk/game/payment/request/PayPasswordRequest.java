package com.veldezo.zendanix.sdk.game.payment.request;

import com.veldezo.zendanix.sdk.game.payment.model.CoinResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment-password pay request's reply reader. The pay server answers a JSON object:
 * "code" ("0" paid), "message", and on success "result_coin" (the balance after paying) and
 * "init_coin" (the balance before).
 */
public class PayPasswordRequest {

	public CoinResult parse(String reply) throws JSONException {
		JSONObject json = new JSONObject(reply);
		CoinResult result = new CoinResult();
		result.setCode(json.getString("code"));
		result.setMessage(json.optString("message"));
		result.setResultCoin(json.optInt("result_coin"));
		result.setInitCoin(json.optString("init_coin", null));
		return result;
	}
}
