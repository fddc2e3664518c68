/*
 * Keeps the icon in its own application window placed from the top-left corner, and tracks a
 * status number that show, close, hide, reveal, drag and dock move, telling the listener of each
 * real change. Touches on the button both drag and tap: movement past the system touch slop turns
 * a press into a drag, and a release without one performs the click. SlideButton's static hidden
 * flags are kept in step with statuses 4 and 5.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 * The floating icon: a window of its own over the activity, holding the SlideButton. It can be
 * dragged and docks at the nearer side edge; a tap tells the OnClickListener. autoHide slides it
 * three quarters off its edge, and a touch brings it back.
 *
 * Status: 0 closed, 1 docked at the left edge, 2 docked at the right edge, 3 dragged, 4 half-hidden
 * at the left edge, 5 half-hidden at the right edge.
 */
public class FloatView extends LinearLayout implements View.OnTouchListener {

	public interface OnStatusChangeListener {
		void onStatusChanged(int oldStatus, int newStatus);
	}

	public interface OnClickListener {
		void onFloatClicked();
	}

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private final SlideButton button;
	/**
	 * The distance in pixels a finger may move before a press counts as a drag.
	 */
	private final int touchSlop;

	private OnStatusChangeListener statusListener;
	private OnClickListener clickListener;

	private boolean showing = false;
	private int status = 0;
	// 1: at the left edge, the menu opens to the icon's right; 2: at the right edge, to its left
	private int anchorSide = 1;
	/**
	 * Refreshed on show and on every touch, so callers can measure how long the icon has been
	 * idle.
	 */
	private long lastActionTime = System.currentTimeMillis();

	private float downX, downY;
	private int startX, startY;
	private boolean dragging = false;

	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		button = new SlideButton(context);
		int size = DisplayUtil.getDip(context, 50);
		addView(button, new LinearLayout.LayoutParams(size, size));
		button.setOnTouchListener(this);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onFloatClicked();
				}
			}
		});

		windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowParams.format = PixelFormat.RGBA_8888;
		// Not focusable keeps key input with the game; not touch-modal lets touches outside the
		// icon reach the windows behind it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// Top-left gravity makes x and y plain pixel offsets from the screen's corner, which dock
		// relies on.
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.x = 0;
		// Starts at the left edge, a third of the way down: on a 1920px-tall screen, y is 640.
		windowParams.y = getResources().getDisplayMetrics().heightPixels / 3;
	}

	public void setStatusListener(OnStatusChangeListener listener) {
		this.statusListener = listener;
	}

	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	public void show() {
		if (!showing) {
			try {
				// addView can throw; showing is set only on success, so a failed show can be tried
				// again.
				windowManager.addView(this, windowParams);
				showing = true;
				lastActionTime = System.currentTimeMillis();
				// Shows docked on the side the last drag ended on.
				setStatus(anchorSide);
			} catch (Exception e) {
				e.printStackTrace();
				SdkLogger.log("显示浮标异常");
			}
		}
	}

	public void close() {
		if (showing) {
			try {
				windowManager.removeView(this);
			} catch (Exception e) {
				e.printStackTrace();
				SdkLogger.log("关闭浮标异常");
			}
			// Cleared even if removeView threw, so the view counts as closed either way.
			showing = false;
			// the next show starts fully in view
			button.clearAnimation();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			layoutParams.leftMargin = 0;
			button.setLayoutParams(layoutParams);
			SlideButton.leftHidden = false;
			SlideButton.rightHidden = false;
			setStatus(0);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public long getLastActionTime() {
		return lastActionTime;
	}

	public int getAnchorSide() {
		return anchorSide;
	}

	/**
	 * Slides the docked icon three quarters off its edge (status 4 or 5).
	 */
	public void autoHide() {
		if (!showing) {
			return;
		}
		// Only a docked icon hides; while dragged or already hidden nothing changes.
		if (status == 1) {
			button.hideLeft(null);
			SlideButton.leftHidden = true;
			setStatus(4);
		} else if (status == 2) {
			button.hideRight(null);
			SlideButton.rightHidden = true;
			setStatus(5);
		}
	}

	private void reveal() {
		// Called on every press, so touching a hidden icon first slides it back; the same touch
		// can still become a tap or a drag.
		if (status == 4) {
			button.showFromLeft(null);
			SlideButton.leftHidden = false;
			setStatus(1);
		} else if (status == 5) {
			button.showFromRight(null);
			SlideButton.rightHidden = false;
			setStatus(2);
		}
	}

	public void startBlink() {
		button.startBlink();
	}

	public void stopBlink() {
		button.handler.removeCallbacks(button.blinkRunnable);
		button.showNormalIcon();
	}

	private void setStatus(int newStatus) {
		// Setting the current status again does nothing, so the listener only hears real changes.
		if (newStatus != status) {
			int oldStatus = status;
			status = newStatus;
			if (statusListener != null) {
				statusListener.onStatusChanged(oldStatus, newStatus);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		lastActionTime = System.currentTimeMillis();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			reveal();
			downX = event.getRawX();
			downY = event.getRawY();
			// The drag adds the finger's raw screen movement to the window's position at press;
			// raw coordinates are needed because the window moves under the finger.
			startX = windowParams.x;
			startY = windowParams.y;
			dragging = false;
			v.setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			// With a slop of 24px, a 10px move stays a possible tap, while a 30px move starts a
			// drag and sets status 3.
			if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
				dragging = true;
				v.setPressed(false);
				setStatus(3);
			}
			if (dragging) {
				windowParams.x = startX + dx;
				windowParams.y = startY + dy;
				updateWindow();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			if (dragging) {
				dock();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performClick();
			}
			break;
		}
		// Every event is consumed, so the button's own touch handling never runs and clicks come
		// only through performClick.
		return true;
	}

	// 拖动结束后停靠到较近的一侧
	private void dock() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Docks by the icon's centre: on a 1080px-wide screen a 150px icon at x=400 has centre 475
		// < 540, so it docks left at x=0; at x=500 the centre is 575, so it docks right at x=930.
		anchorSide = windowParams.x + getWidth() / 2 < metrics.widthPixels / 2 ? 1 : 2;
		windowParams.x = anchorSide == 1 ? 0 : metrics.widthPixels - getWidth();
		// y is held between 0 and the screen height minus the icon's height, keeping it fully on
		// screen.
		windowParams.y = Math.max(0, Math.min(windowParams.y, metrics.heightPixels - getHeight()));
		updateWindow();
		dragging = false;
		setStatus(anchorSide);
	}

	private void updateWindow() {
		if (showing) {
			windowManager.updateViewLayout(this, windowParams);
		}
	}
}
