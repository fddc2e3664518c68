/*
 * A PopupWindow holding a two-item menu (user center, help center) that opens beside the floating
 * icon and forwards item taps to one listener. A four-value state field drives it. showFromFloat
 * moves HIDDEN to OPENING and a show-end callback sets OPENED; close moves OPENED or OPENING to
 * CLOSING and a hide-end callback hides the view and sets HIDDEN. dismiss is rerouted so an open
 * menu animates closed first. Every state change stamps lastActionTime, which FloatBox's idle
 * check reads together with isActive.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuPopup extends PopupWindow implements
		FloatMenu.ItemClickListener {

	private static final int STATE_OPENING = 1;
	private static final int STATE_CLOSING = 2;
	private static final int STATE_OPENED = 3;
	private static final int STATE_HIDDEN = 4;

	private MenuView menuView = null;

	/**
	 * Starts HIDDEN, the only state from which showFromFloat opens the menu.
	 */
	private int state = STATE_HIDDEN;
	/**
	 * Remembers which side was opened so close plays the matching animation.
	 */
	private boolean anchorRight = true;
	private FloatMenu menu = null;
	private FloatMenu.ItemClickListener menuItemClickListener = null;
	private long lastActionTime = System.currentTimeMillis();

	/**
	 * This constructor skips initMenu, so menu stays null and the item methods below do nothing.
	 */
	public FloatMenuPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatMenuPopup(Context context) {
		super(context);
		initMenu(context);
	}

	public void setMenuItemClickListener(
			FloatMenu.ItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	private void initMenu(Context context) {
		List<FloatMenu.MenuItem> items = new ArrayList<FloatMenu.MenuItem>();
		items.add(FloatMenu.MenuItem.ITEM_USERCENTER);
		items.add(FloatMenu.MenuItem.ITEM_HELP_CENTER);

		menu = new FloatMenu(context, items);
		menu.setItemClickListener(this);
		menuView = new MenuView(context, menu.getItems());

		setContentView(menuView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Not focusable, so the game keeps key input; the transparent background together with
		// setOutsideTouchable lets PopupWindow dismiss on outside touches, which the dismiss
		// override turns into the animated close.
		setFocusable(false);
		setAnimationStyle(android.R.style.Animation_Toast);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	// 菜单项在锚点左边
	private void showAnchoredLeft(View parent, int locationX, int locationY) {
		anchorRight = false;
		showAtLocation(parent, Gravity.NO_GRAVITY, locationX, locationY);
		menu.onShowLeft(menuView.getItemViews());
		menuView.animateOpenLeft();
	}

	// 菜单项在锚点右边
	private void showAnchoredRight(View parent, int locationX, int locationY) {
		anchorRight = true;
		showAtLocation(parent, Gravity.NO_GRAVITY, locationX, locationY);
		menu.onShowRight(menuView.getItemViews());
		menuView.animateOpenRight();
	}

	// 从浮标显示菜单，1 为靠右，2 为靠左
	public void showFromFloat(FloatView parent) {
		if (state == STATE_HIDDEN) {
			menuView.setVisibility(View.VISIBLE);
			// The end callback is registered before the open animation starts, so the move to
			// OPENED is not missed.
			menu.addShowEndCallback(showEndCallback);
			if (parent.getAnchorSide() == 1) {
				// Side 1 places the menu just right of the icon, side 2 one menu width to its
				// left; y centres it vertically, e.g. icon height 60 and menu height 40 give y =
				// 10.
				showAnchoredRight(parent, parent.getWidth(),
						(parent.getHeight() - menuView.getMenuHeight()) / 2);
			} else if (parent.getAnchorSide() == 2) {
				showAnchoredLeft(parent, -menuView.getMenuWidth(),
						(parent.getHeight() - menuView.getMenuHeight()) / 2);
			}
			setState(STATE_OPENING);
		}
	}

	public void close() {
		if (state == STATE_OPENED || state == STATE_OPENING) {
			// Registered before the close animation so HIDDEN is reached when it ends; calls in
			// CLOSING or HIDDEN are ignored.
			menu.addHideEndCallback(hideEndCallback);
			if (anchorRight) {
				menuView.animateCloseRight();
				menu.onHideRight(menuView.getItemViews());
			} else {
				menuView.animateCloseLeft();
				menu.onHideLeft(menuView.getItemViews());
			}
			setState(STATE_CLOSING);
		}
	}

	public void onPause() {
		// Forcing HIDDEN first makes dismiss skip the animation and remove the window at once.
		setState(STATE_HIDDEN);
		dismiss();
	}

	@Override
	public void dismiss() {
		// An opening or open menu animates closed instead of vanishing; while CLOSING nothing
		// happens; only HIDDEN reaches the real dismiss.
		if (state == STATE_OPENED || state == STATE_OPENING) {
			close();
		} else if (state == STATE_HIDDEN) {
			super.dismiss();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public int getState() {
		return state;
	}

	/**
	 * Every state change stamps the time, so opening or closing counts as activity for the idle
	 * timer.
	 */
	public void setState(int state) {
		this.state = state;
		lastActionTime = System.currentTimeMillis();
	}

	@Override
	public void onMenuItemClick(FloatMenu.MenuItem item) {
		if (menuItemClickListener != null) {
			menuItemClickListener.onMenuItemClick(item);
		}
	}

	public long getLastActionTime() {
		return lastActionTime;
	}

	/**
	 * Any state except HIDDEN counts as active.
	 */
	public boolean isActive() {
		return state == STATE_CLOSING || state == STATE_OPENED
				|| state == STATE_OPENING;
	}

	private FloatMenu.AnimationCallback hideEndCallback = new FloatMenu.AnimationCallback() {

		@Override
		public void onAnimationEnd() {
			// Only the content view is hidden; the popup window itself is not dismissed here.
			menuView.setVisibility(View.GONE);
			setState(STATE_HIDDEN);
		}
	};

	private FloatMenu.AnimationCallback showEndCallback = new FloatMenu.AnimationCallback() {

		@Override
		public void onAnimationEnd() {
			setState(STATE_OPENED);
		}
	};

	/**
	 * These delegate to the FloatMenu and need it built by the one-argument constructor.
	 */
	public void addItem(FloatMenu.MenuItem item) {
		if (menu != null) {
			menu.addItem(item);
		}
	}

	public void removeItem(FloatMenu.MenuItem item) {
		if (menu != null) {
			menu.removeItem(item);
		}
	}

	public void updateItem(FloatMenu.MenuItem item) {
		if (menu != null) {
			menu.updateItem(item);
		}
	}

	public void refreshItem(FloatMenu.MenuItem item) {
		if (menu != null) {
			menu.refreshItem(item);
		}
	}
}
