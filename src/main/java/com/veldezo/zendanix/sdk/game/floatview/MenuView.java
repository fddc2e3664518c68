/*
 * Builds a horizontal bar of labelled item views from a list of float-menu items and opens or
 * closes it by scaling it sideways. The list is kept as given, not copied, so getItemViews checks
 * each view's tag against it and rebuilds the views when they no longer match. getMenuWidth and
 * getMenuHeight measure the bar at its natural size, so they work before layout. The left-side
 * animations use that width as the pivot.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.UiHelper.DrawableFactory;
import com.veldezo.zendanix.sdk.util.DisplayUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The float menu's bar: one labelled view per menu item (its tag is the item) on a rounded dark
 * background. It opens and closes by stretching from the icon's side.
 */
public class MenuView extends LinearLayout {

	/**
	 * Length of every open or close stretch, in milliseconds.
	 */
	private static final long ANIM_MS = 200;

	private final List<FloatMenu.MenuItem> items;
	private final List<View> itemViews = new ArrayList<View>();

	public MenuView(Context context, List<FloatMenu.MenuItem> items) {
		super(context);
		this.items = items;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = DisplayUtil.getDip(context, 4);
		setPadding(padding, padding, padding, padding);
		setBackgroundDrawable(DrawableFactory.createRoundedBackground(context, 0xE0333333, 20));
		buildItems();
	}

	private void buildItems() {
		// Clearing both the children and the list keeps views and items in step, index by index,
		// after a rebuild.
		removeAllViews();
		itemViews.clear();
		Context context = getContext();
		for (FloatMenu.MenuItem item : items) {
			TextView view = new TextView(context);
			// The item itself is the tag, and getItemViews compares against it by identity.
			view.setTag(item);
			view.setText(item.title);
			view.setTextColor(Color.WHITE);
			view.setTextSize(14);
			view.setGravity(Gravity.CENTER);
			int padding = DisplayUtil.getDip(context, 10);
			view.setPadding(padding, padding / 2, padding, padding / 2);
			view.setBackgroundDrawable(DrawableFactory.createRoundedBackground(context,
					SdkConfig.getInstance().getThemeColor(), 16));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DisplayUtil.getDip(context, 32));
			params.setMargins(padding / 2, 0, padding / 2, 0);
			addView(view, params);
			itemViews.add(view);
		}
	}

	/** The item views, rebuilt first when items were added or removed since they were made. */
	public List<View> getItemViews() {
		// Compares items by identity, position by position. With three items and three views, if
		// the second view's tag is an item that was replaced in the list, the bar is rebuilt. An
		// item whose title changed in place keeps its tag, so its view is not rebuilt.
		boolean same = itemViews.size() == items.size();
		for (int i = 0; same && i < items.size(); i++) {
			same = itemViews.get(i).getTag() == items.get(i);
		}
		if (!same) {
			buildItems();
		}
		return itemViews;
	}

	public int getMenuWidth() {
		// Unspecified specs let the bar size itself to its content, and it is measured again on
		// every call.
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredWidth();
	}

	public int getMenuHeight() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	// 菜单在浮标左边，从右边（浮标一侧）展开
	public void animateOpenLeft() {
		// With the pivot at the right edge, the side next to the icon stays fixed while the left
		// edge moves.
		stretch(getMenuWidth(), 0f, 1f);
	}

	public void animateOpenRight() {
		// Pivot 0 is the left edge, the side next to an icon on the left.
		stretch(0, 0f, 1f);
	}

	public void animateCloseLeft() {
		stretch(getMenuWidth(), 1f, 0f);
	}

	public void animateCloseRight() {
		stretch(0, 1f, 0f);
	}

	private void stretch(int pivotX, float from, float to) {
		// Cancelling first stops a running stretch. The scale then jumps to `from`, so closing
		// halfway through an open restarts from full width.
		animate().cancel();
		setPivotX(pivotX);
		setScaleX(from);
		animate().scaleX(to).setDuration(ANIM_MS);
	}
}
