/*
 * Builds a vertical block with a dark title line, a lighter content line below it and a 1dp grey
 * divider at the bottom. Both constructors store the text before calling init, because init reads
 * the title and content fields when it creates the two text views. setTitleAndContent later
 * changes only what the views show and leaves the stored fields as they were at construction.
 */
package com.veldezo.zendanix.sdk.game.payment.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.util.DisplayUtil;

/**
 *  标题和内容信息项
 */
public class InfoItemView extends LinearLayout {
	private String title = "";
	private String content = "";
	private TextView titleView;
	private TextView contentView;
	private Context context;

	public InfoItemView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public InfoItemView(Context context, String title, String content) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
		init(context);
	}

	/**
	 * 设置标题和内容
	 */
	public void setTitleAndContent(String title, String content) {
		titleView.setText(title);
		contentView.setText(content);
	}

	/**
	 * Children are added as title, then content, then divider, so the divider always closes the
	 * item. The 12dp top padding on the title and the 12dp bottom padding on the content space
	 * stacked items apart.
	 */
	private void init(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		// 标签
		titleView = new TextView(context);
		LinearLayout.LayoutParams itemTitleViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setPadding(0, DisplayUtil.getDip(context, 12), 0, DisplayUtil.getDip(context, 8));
		titleView.setTextSize(10);
		titleView.setTextColor(0xFF343434);
		titleView.setText(title);
		this.addView(titleView, itemTitleViewParams);

		// 内容
		contentView = new TextView(context);
		LinearLayout.LayoutParams itemContentViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentView.setPadding(0, 0, 0, DisplayUtil.getDip(context, 12));
		contentView.setTextSize(10);
		contentView.setTextColor(0xFF999999);
		contentView.setText(content);
		this.addView(contentView, itemContentViewParams);
		// 分割线
		TextView lineTextView = new TextView(context);
		// A plain view that is full width and one dip tall; only its background colour is drawn.
		LinearLayout.LayoutParams lineTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 1));

		lineTextView.setBackgroundColor(0xFFC1C1C1);
		this.addView(lineTextView, lineTextViewParams);

	}
}
