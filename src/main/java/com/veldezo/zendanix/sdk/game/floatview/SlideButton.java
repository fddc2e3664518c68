/*
 * A Button used as the floating icon that can slide three quarters of its width past the left or
 * right edge and slide back, and can blink between two icons. Slides are TranslateAnimations of
 * ANIM_DURATION_MS that report their end through SlideAnimationListener. Hiding left commits the
 * offset as a negative left margin, while hiding right keeps it only through fillAfter, and the
 * show methods reset a margin to zero and animate back from the same offset. The button must sit
 * in a LinearLayout, since its layout parameters are cast to LinearLayout.LayoutParams.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.game.SdkLogger;
import com.veldezo.zendanix.sdk.resource.ResourceUtil;
import com.veldezo.zendanix.sdk.util.DrawableUtil;
import com.veldezo.zendanix.sdk.util.SdkConfig;

public class SlideButton extends Button {

	public static boolean leftHidden = false;
	public static boolean rightHidden = false;

	/**
	 * Called once when a slide animation ends; for hideLeft, after the margin has been moved.
	 */
	public interface SlideAnimationListener {
		void onSlideFinished();
	}

	/**
	 * Length of every slide, in milliseconds.
	 */
	long ANIM_DURATION_MS = 250;

	/**
	 * blinkTotal is how many icon swaps one blink run makes; blinkCount counts down and blinkOn
	 * picks which icon the next swap shows.
	 */
	private int blinkTotal = 4, blinkCount = 4;
	private boolean blinkOn = false;

	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideButton(Context context) {
		super(context);
		init();
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
	}

	private Animation buildHideLeft(final int dist, long duration,
			final SlideAnimationListener listener) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0,
				-dist, 0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation and then moving the left margin to -dist keeps the button
				// where the animation left it instead of snapping back once the transform is gone.
				SlideButton.this.clearAnimation();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) SlideButton.this
						.getLayoutParams();
				layoutParams.leftMargin = -dist;
				SlideButton.this.setLayoutParams(layoutParams);
				if (listener != null) {
					listener.onSlideFinished();
				}
			}
		});
		return translateAnimation;
	}

	private Animation buildHideRight(final int dist, long duration,
			final SlideAnimationListener listener) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, dist,
				0, 0);
		translateAnimation.setDuration(duration);
		// No margin changes here; fillAfter keeps the button drawn at +dist after the animation,
		// while its layout position stays the same.
		translateAnimation.setFillBefore(false);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onSlideFinished();
				}
			}
		});
		return translateAnimation;
	}

	private Animation buildShowFromRight(int dist, long duration,
			final SlideAnimationListener listener) {
		TranslateAnimation translateAnimation = new TranslateAnimation(dist, 0,
				0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onSlideFinished();
				}
			}
		});
		return translateAnimation;
	}

	private Animation buildShowFromLeft(int dist, long duration,
			final SlideAnimationListener listener) {
		TranslateAnimation translateAnimation = new TranslateAnimation(-dist, 0,
				0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onSlideFinished();
				}
			}
		});
		return translateAnimation;
	}

	public void hideLeft(final SlideAnimationListener listener) {
		// Offset uses integer maths: width 100 gives 100/4*3 = 75 px, width 90 gives 22*3 = 66 px,
		// so a quarter or slightly more stays visible.
		startAnimation(buildHideLeft(getWidth() / 4 * 3, ANIM_DURATION_MS,
				listener));
	}

	public void hideRight(SlideAnimationListener listener) {
		startAnimation(buildHideRight(getWidth() / 4 * 3, ANIM_DURATION_MS,
				listener));
	}

	public void showFromRight(SlideAnimationListener listener) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		// Clears the right margin before sliding in from the right offset.
		layoutParams.rightMargin = 0;
		setLayoutParams(layoutParams);
		startAnimation(buildShowFromRight(getWidth() / 4 * 3, ANIM_DURATION_MS,
				listener));
	}

	public void showFromLeft(SlideAnimationListener listener) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		// Undoes the negative left margin set by hideLeft or hideToLeftEdge, then animates in from
		// -dist so motion starts where the hidden button was drawn.
		layoutParams.leftMargin = 0;
		setLayoutParams(layoutParams);
		startAnimation(buildShowFromLeft(getWidth() / 4 * 3, ANIM_DURATION_MS,
				listener));
	}

	private void init() {
		// Menu modes use the configured floatpoint image for both states; other modes use the
		// hover and normal app icons.
		if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
			DrawableUtil.setStateDrawables(this, ResourceUtil
					.getBitmapDrawable(SdkConfig.getInstance().getResourceName(
							"floatpoint")), ResourceUtil
					.getBitmapDrawable(SdkConfig.getInstance().getResourceName(
							"floatpoint")));
		} else {
			DrawableUtil.setStateDrawables(this,
					ResourceUtil.getBitmapDrawable("appicon_hover.png"),
					ResourceUtil.getBitmapDrawable("appicon_normal.png"));
		}
	}

	/**
	 * Same left offset as hideLeft but applied at once, with no animation and no listener.
	 */
	public void hideToLeftEdge() {
		SdkLogger.log("设置左隐藏状态");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		layoutParams.leftMargin = -(getWidth() / 4) * 3;
		setLayoutParams(layoutParams);
	}

	public void startBlink() {
		scheduleBlink();
	}

	/**
	 * No-argument Handler, bound to the looper of the thread that creates the button; blink steps
	 * run there.
	 */
	Handler handler = new Handler();
	// 交替切换图标实现闪烁，结束时停在红点图标
	Runnable blinkRunnable = new Runnable() {

		@Override
		public void run() {
			// Trace with blinkTotal 4: runs at 1000, 1250, 1500 and 1750 ms show normal, red
			// point, normal, red point; at 2000 ms blinkCount is 0, so it shows the red point and
			// stops posting.
			if (blinkCount > 0) {
				if (blinkOn) {
					showRedPointIcon();
				} else {
					showNormalIcon();
				}
				blinkOn = !blinkOn;
				handler.postDelayed(this, 250);
			} else {
				showRedPointIcon();
			}
			blinkCount--;
		}
	};

	public void scheduleBlink() {
		// Resets the countdown and phase so each run starts from the normal icon, then waits one
		// second before the first swap.
		blinkCount = blinkTotal;
		blinkOn = false;
		handler.postDelayed(blinkRunnable, 1000);
	}

	public void showNormalIcon() {
		if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
			DrawableUtil.setStateDrawables(this, ResourceUtil
					.getBitmapDrawable(SdkConfig.getInstance().getResourceName(
							"floatpoint")), ResourceUtil
					.getBitmapDrawable(SdkConfig.getInstance().getResourceName(
							"floatpoint")));
		} else {
			DrawableUtil.setStateDrawables(this,
					ResourceUtil.getBitmapDrawable("appicon_hover.png"),
					ResourceUtil.getBitmapDrawable("appicon_normal.png"));
		}
	}

	public void showRedPointIcon() {
		// In menu modes this sets the same drawables as showNormalIcon, so blinking changes
		// nothing visible there.
		if (SdkConfig.floatMode == 1 || SdkConfig.floatMode == 2) {
			DrawableUtil.setStateDrawables(this, ResourceUtil
					.getBitmapDrawable(SdkConfig.getInstance().getResourceName(
							"floatpoint")), ResourceUtil
					.getBitmapDrawable(SdkConfig.getInstance().getResourceName(
							"floatpoint")));
		} else {
			DrawableUtil.setStateDrawables(this,
					ResourceUtil.getBitmapDrawable("appicon_hover_redpoint.png"),
					ResourceUtil.getBitmapDrawable("appicon_hover.png"));
		}
	}
}
