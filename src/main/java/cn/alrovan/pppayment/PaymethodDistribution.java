package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;

import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.RequestSender;
import cn.alrovan.pppayment.global.PayParams;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.PaymentRequest;
import cn.alrovan.utils.AppUtils;

import java.util.List;

/**
 * Opens the pay method the merchant chose (PayParams.payMethod) among those the server's "home"
 * answer offers ("paymethods"): the order goes to it as a "pay" request, and its answer
 * ("status": "paid" or not) ends the session with that result. WaitingActivity loads this class
 * by name once the home data (and any plugin update) is in place.
 */
public class PaymethodDistribution implements ReceiveData {
	private final Context context;

	public PaymethodDistribution(Context context) {
		this.context = context;
	}

	/** Throws when the chosen pay method isn't offered; the caller then ends the session. */
	public void distribution() {
		Object offered = PaymentSession.dataMap.get("paymethods");
		if (!(offered instanceof List) || !((List<?>) offered).contains(PayParams.payMethod)) {
			throw new IllegalStateException("pay method not offered: " + PayParams.payMethod);
		}
		PaymentSession.paying = true;
		PaymentRequest request = new PaymentRequest("pay");
		request.setParams("");
		request.setPayMethod(PayParams.payMethod);
		RequestSender.send(context, request, this, false);
	}

	@Override
	public void onCommand(Cmd command) {
		PayParams.payFinished = true;
		PaymentSession.success = "paid".equals(PaymentSession.dataMap.get("status"));
		PaymentSession.exit(activity());
	}

	@Override
	public void onError(String errorNo, String errorInfo) {
		AppUtils.showToast(context, errorInfo);
		PaymentSession.exit(activity());
	}

	@Override
	public void onFailure(Cmd command) {
		AppUtils.showToast(context, command.getMessage());
		PaymentSession.exit(activity());
	}

	@Override
	public void onCancel() {
		PaymentSession.exit(activity());
	}

	@Override
	public void onDone() {
	}

	private Activity activity() {
		return context instanceof Activity ? (Activity) context : null;
	}
}
