package cn.alrovan.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.alrovan.net.ReceiveData;
import cn.alrovan.pppayment.PaymentSession;
import cn.alrovan.protocol.NextCommand;

/**
 * The first step of a payment: once the screen has been created (and, when recreated, has had
 * the chance to report an ended session and close), it starts a new session and answers
 * {@link NextCommand}.
 */
public class InitApp {
	private final Activity activity;
	private final ReceiveData receiver;

	public InitApp(Activity activity, ReceiveData receiver) {
		this.activity = activity;
		this.receiver = receiver;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				PaymentSession.begin();
				receiver.onCommand(new NextCommand());
			}
		});
	}
}
