/*
 * Keeps the menu's item list and drives the item views it is given. Opening binds each view's
 * click to the listener through the view's tag and slides the views in one after another; closing
 * slides them out. Callbacks queued for opening or closing run once, when the last view's slide
 * ends, and are then dropped.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The float menu's items and their behaviour: it binds the item views MenuView shows to the
 * ItemClickListener, slides them in and out beside the icon and, when a slide ends, runs (once)
 * the callbacks added for it.
 */
public class FloatMenu {

	public enum MenuItem {
		ITEM_USERCENTER("用户中心"), ITEM_HELP_CENTER("帮助中心");

		final String title;

		MenuItem(String title) {
			this.title = title;
		}
	}

	public interface ItemClickListener {
		void onMenuItemClick(MenuItem item);
	}

	public interface AnimationCallback {
		void onAnimationEnd();
	}

	/**
	 * Each view slides for 150ms, starting 50ms after the previous one: with three views the last
	 * starts at 100ms and ends at 250ms.
	 */
	private static final long ITEM_ANIM_MS = 150;
	private static final long ITEM_DELAY_MS = 50;

	private final List<MenuItem> items;
	private final int slideDistance;
	private ItemClickListener itemClickListener;
	/**
	 * Holds the views from the latest opening; closing does not clear it, and refreshItem reads
	 * it.
	 */
	private List<View> itemViews = new ArrayList<View>();
	private final List<AnimationCallback> showEndCallbacks = new ArrayList<AnimationCallback>();
	private final List<AnimationCallback> hideEndCallbacks = new ArrayList<AnimationCallback>();

	public FloatMenu(Context context, List<MenuItem> items) {
		// A copy, so later changes to the caller's list do not reach the menu.
		this.items = new ArrayList<MenuItem>(items);
		slideDistance = DisplayUtil.getDip(context, 30);
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** The live list: MenuView shows what it holds when the menu opens. */
	public List<MenuItem> getItems() {
		return items;
	}

	public void addShowEndCallback(AnimationCallback callback) {
		showEndCallbacks.add(callback);
	}

	public void addHideEndCallback(AnimationCallback callback) {
		hideEndCallbacks.add(callback);
	}

	// 菜单在浮标左边：菜单项从右边（浮标一侧）滑入
	public void onShowLeft(List<View> views) {
		bind(views);
		slide(views, slideDistance, 0, 0f, 1f, showEndCallbacks);
	}

	public void onShowRight(List<View> views) {
		bind(views);
		// Menu right of the icon: items start 30dp to the left, on the icon's side, and slide to
		// 0.
		slide(views, -slideDistance, 0, 0f, 1f, showEndCallbacks);
	}

	/**
	 * Items move 30dp right, back toward an icon on the right, while fading out.
	 */
	public void onHideLeft(List<View> views) {
		slide(views, 0, slideDistance, 1f, 0f, hideEndCallbacks);
	}

	public void onHideRight(List<View> views) {
		slide(views, 0, -slideDistance, 1f, 0f, hideEndCallbacks);
	}

	/**
	 * Each view's tag must be the MenuItem it shows, as the click handler casts it at click time.
	 */
	private void bind(List<View> views) {
		itemViews = views;
		for (final View view : views) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onMenuItemClick((MenuItem) v.getTag());
					}
				}
			});
		}
	}

	private void slide(List<View> views, float fromX, float toX, float fromAlpha, float toAlpha,
			final List<AnimationCallback> callbacks) {
		Runnable end = new Runnable() {
			@Override
			public void run() {
				// Copying and clearing first means a callback that queues another for the next
				// slide is not run in this round, and the list is not changed while being
				// iterated.
				List<AnimationCallback> due = new ArrayList<AnimationCallback>(callbacks);
				callbacks.clear();
				for (AnimationCallback callback : due) {
					callback.onAnimationEnd();
				}
			}
		};
		// With no views nothing animates, so the callbacks run at once instead of waiting.
		if (views.isEmpty()) {
			end.run();
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			// Cancelling first lets a close interrupt an opening and start from fromX; a cancelled
			// slide's end action does not run, so its callbacks stay queued.
			view.animate().cancel();
			view.setTranslationX(fromX);
			view.setAlpha(fromAlpha);
			view.animate().translationX(toX).alpha(toAlpha).setDuration(ITEM_ANIM_MS)
					.setStartDelay(i * ITEM_DELAY_MS)
					.withEndAction(i == views.size() - 1 ? end : null);
		}
	}

	public void addItem(MenuItem item) {
		// An item already present is not added twice.
		if (!items.contains(item)) {
			items.add(item);
		}
	}

	public void removeItem(MenuItem item) {
		items.remove(item);
	}

	/** Replaces the menu's entry for the item, which shows from the next opening. */
	public void updateItem(MenuItem item) {
		int index = items.indexOf(item);
		if (index >= 0) {
			items.set(index, item);
		}
	}

	/** Redraws the item's view in the open menu. */
	public void refreshItem(MenuItem item) {
		for (View view : itemViews) {
			// The tag is compared by identity, which works because items are enum constants.
			if (view.getTag() == item && view instanceof TextView) {
				((TextView) view).setText(item.title);
			}
		}
	}
}
