package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the channel's sign-in (its login screen and account server), which can't be had
 * here: a dialog asks for an account name. OK with a name signs that account in and gives it its
 * user id (the same id each time in this process); Cancel cancels; OK with an empty name fails.
 */
public final class SignInService {

	public static final int ERROR_EMPTY_ACCOUNT = 1;

	/** The sign-in's answer, on the main thread. */
	public interface Answer {
		void onSignedIn(String account, String userId);

		void onCancelled();

		void onFailed(int code, String message);
	}

	private static final Map<String, String> userIds = new HashMap<String, String>();

	private SignInService() {
	}

	public static void signIn(Activity activity, final Answer answer) {
		final EditText input = new EditText(activity);
		input.setHint("帐号");
		input.setSingleLine(true);
		new AlertDialog.Builder(activity)
				.setTitle("登录")
				.setView(input)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String account = input.getText().toString().trim();
						if (account.isEmpty()) {
							answer.onFailed(ERROR_EMPTY_ACCOUNT, "帐号不能为空");
						} else {
							answer.onSignedIn(account, userIdOf(account));
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answer.onCancelled();
					}
				})
				.show();
	}

	/** An account's user id, given on its first sign-in. */
	private static synchronized String userIdOf(String account) {
		String id = userIds.get(account);
		if (id == null) {
			id = String.valueOf(10001 + userIds.size());
			userIds.put(account, id);
		}
		return id;
	}
}
