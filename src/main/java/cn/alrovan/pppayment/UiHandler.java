package cn.alrovan.pppayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.alrovan.utils.AppUtils;

import com.example.ZendanixTjLib.R;

/**
 * Handles WaitingActivity's messages on the main thread: the plugin update's progress (arg1 in
 * percent), its end (start the pay method) and its failure (end the session).
 */
final class UiHandler extends Handler {
	static final int MSG_UPDATE_PROGRESS = 1;
	static final int MSG_UPDATE_DONE = 2;
	static final int MSG_UPDATE_FAILED = 3;

	private final WaitingActivity activity;

	UiHandler(WaitingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case MSG_UPDATE_PROGRESS:
				TextView title = activity.findViewById(R.dimen.wepay_dialog_width);
				if (title != null) {
					title.setText("正在更新支付组件 " + msg.arg1 + "%");
				}
				break;
			case MSG_UPDATE_DONE:
				activity.startDistribution();
				break;
			case MSG_UPDATE_FAILED:
				AppUtils.showToast(activity, "支付组件更新失败，请稍后再试");
				PaymentSession.exit(activity);
				break;
			default:
				break;
		}
	}
}
