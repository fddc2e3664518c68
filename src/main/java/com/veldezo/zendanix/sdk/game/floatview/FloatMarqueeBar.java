/*
 * A full-width strip with a broadcast icon, scrolling text and a close button, added straight to
 * the WindowManager as its own application window at the top left. The constructor builds and
 * pre-measures the child views. show creates the window parameters once, adds the strip and then
 * starts the marquee through the view's message queue; close removes it and resets the marquee.
 * The showing flag keeps add and remove paired, and the static closedByUser flag, set by the close
 * button, makes every later show call do nothing.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.game.activity.widget.MarqueeTextView;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DebugConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

public class FloatMarqueeBar extends LinearLayout {

	private static final float DEFAULT_SCALE = 0.2f;

	private MarqueeTextView marqueeView;
	private ImageView closeView;

	/**
	 * Static, so one close tap suppresses every instance; nothing in this class sets it back to
	 * false.
	 */
	public static boolean closedByUser = false;

	// 窗口管理者
	WindowManager windowManager;
	// 整个窗口的布局参数
	WindowManager.LayoutParams windowParams;
	// 宽和高
	private int width = 50;
	private int height = 30;
	// 是否显示
	private boolean showing = false;
	private Context context;
	private TranslateAnimation slideAnimation;
	/**
	 * Screen size oriented to the current configuration, refreshed on each show and on
	 * configuration changes.
	 */
	int screenWidth, screenHeight;

	public FloatMarqueeBar(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void initWindowManager(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		updateScreenSize();
	}

	private void updateScreenSize() {
		// The display may report sizes in either order; the swap below makes width the longer side
		// in landscape and the shorter in portrait, e.g. portrait with 1920 by 1080 reported
		// becomes 1080 by 1920.
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// 按当前屏幕方向调整宽高
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (screenWidth < screenHeight) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}
		} else {
			if (screenWidth > screenHeight) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}
		}
	}

	private void init(Context context) {
		initWindowManager(context);
		initViews(context);
	}

	private void createWindowParams(Context context) {
		// Built only once; later shows reuse the same object and only refresh the token.
		if (windowParams == null) {
			windowParams = new WindowManager.LayoutParams();
			// 设置window type
			windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			// 设置图片格式，效果为背景透明
			windowParams.format = PixelFormat.RGBA_8888;

			// 设置Window flag
			windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;

			// 调整悬浮窗口至左上角
			windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			// Full screen width and the strip's own height; x and y are never set, so it stays at
			// the top left.
			windowParams.width = LayoutParams.MATCH_PARENT;
			windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams.token = getWindowToken();
		}
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	private void initViews(Context context) {
		// Clears earlier children so the three views are added once, in icon, text, close order.
		removeAllViews();
		LinearLayout.LayoutParams mFloatLayoutLP = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(mFloatLayoutLP);
		setBackgroundColor(0xfffdfdfe);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 广播图标
		ImageView radioView = new ImageView(context);
		radioView.setImageDrawable(ResourceUtil
				.getBitmapDrawable("radio_big.png"));
		LinearLayout.LayoutParams radioViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 26),
				DisplayUtil.getDip(context, 26));

		radioViewParams.setMargins(DisplayUtil.getDip(context, 6), 0,
				DisplayUtil.getDip(context, 6), 0);
		radioView.setPadding(DisplayUtil.getDip(context, 2),
				DisplayUtil.getDip(context, 2), DisplayUtil.getDip(context, 2),
				DisplayUtil.getDip(context, 2));
		addView(radioView, radioViewParams);

		// 走马灯
		marqueeView = new MarqueeTextView(getContext());
		// Zero width with weight 1 lets the text take all the space left between the two 26 dp
		// icons.
		LinearLayout.LayoutParams marqueeTextParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		marqueeView.setGravity(Gravity.CENTER_VERTICAL);
		marqueeView.setLayoutParams(marqueeTextParams);
		marqueeView.getTextView().setTextSize(10);
		addView(marqueeView);

		// 关闭按钮
		closeView = new ImageView(context);
		closeView.setImageDrawable(ResourceUtil
				.getBitmapDrawable("close_3.png"));
		LinearLayout.LayoutParams closeViewParams = new LinearLayout.LayoutParams(
				DisplayUtil.getDip(context, 26),
				DisplayUtil.getDip(context, 26));
		closeViewParams.setMargins(DisplayUtil.getDip(context, 6), 0,
				DisplayUtil.getDip(context, 10), 0);
		closeView.setPadding(DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8),
				DisplayUtil.getDip(context, 8));
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before closing so later show calls on any instance are skipped.
				closedByUser = true;
				close();
			}
		});
		addView(closeView, closeViewParams);

		// Unspecified measure specs give the strip a measured size from its children before it is
		// attached to any window.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	public void show() {
		if (!closedByUser) {
			SdkLogger.log("isShow   = " + showing);
			if (!showing) {
				// Size and parameters are refreshed here because the orientation may have changed
				// since construction.
				updateScreenSize();
				createWindowParams(getContext());
				try {
					windowParams.token = getWindowToken();
					// If adding fails the exception is logged and showing stays false, so the next
					// show call tries again.
					windowManager.addView(this, windowParams);
					windowManager.updateViewLayout(this,
							FloatMarqueeBar.this.windowParams);
					showing = true;
				} catch (Exception e) {
					e.printStackTrace();
					SdkLogger.log("显示走马灯浮框异常");
				}

				if (marqueeView != null) {
					// 放到消息队列中延后启动走马灯
					marqueeView.post(new Runnable() {
						@Override
						public void run() {
							// Started on a later pass of the message queue rather than inside
							// show.
							marqueeView.startMarquee();
						}
					});
				}
			}
		}
	}

	public void close() {
		// Does nothing unless a show succeeded; showing is cleared only if removeView succeeds,
		// while the marquee is reset in both cases.
		if (showing) {
			try {
				windowManager.removeView(this);
				showing = false;
			} catch (Exception e) {
				if (DebugConfig.ENABLE) {
					e.printStackTrace();
				}
				SdkLogger.log("关闭走马灯文字浮框异常");
			}
			if (marqueeView != null) {
				marqueeView.reset();
			}
		}
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Keeps the cached screen size in step with rotation while the strip exists.
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateScreenSize();
	}

	/**
	 * Only changes the text, whether or not the strip is showing.
	 */
	public void setContent(String content) {
		if (marqueeView != null) {
			marqueeView.getTextView().setText(content);
		}
	}

}
