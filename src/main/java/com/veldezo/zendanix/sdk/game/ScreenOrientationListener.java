/*
 * Turns raw tilt angles from OrientationEventListener into requested screen orientations for one
 * Activity. It flips between the two landscape modes or the two portrait modes, depending on
 * whether ScreenHelper reports landscape for that activity. Angles outside narrow windows leave
 * the current request alone. Callbacks arrive only after enable() is called on the listener.
 */
package com.veldezo.zendanix.sdk.game;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * 监听方向变化的类
 */
public class ScreenOrientationListener extends OrientationEventListener
{

    private Activity activity;

    public ScreenOrientationListener(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation)
    {
        if (orientation == ORIENTATION_UNKNOWN)
            return;// 手机平放时，检测不到有效的角度
        // In landscape, readings strictly between 80 and 100 request reverse landscape, and
        // readings strictly between 260 and 280 request landscape. A reading of 45, or exactly
        // 100, matches neither and changes nothing.
        if (ScreenHelper.getInstance(activity).isLandscape())
        {
            if (orientation > 80 && orientation < 100)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                Log.i("orientation", "orientation" + orientation);
            } else if (orientation > 260 && orientation < 280)
            {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Log.i("orientation", "orientation" + orientation);
            }
        } else
        {
            // The portrait window wraps around 0, so both 355 and 5 match. Readings strictly
            // between 170 and 190 request reverse portrait.
            if (orientation > 350 || orientation < 10)
            {
                // 0度：手机默认竖屏状态（home键在正下方）
                orientation = 0;
                // The reset of orientation above only changes what is logged: a reading of 355
                // requests portrait and logs 0.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Log.i("orientation", "orientation" + orientation);
            } else if (orientation > 170 && orientation < 190)
            {
                // 180度：手机反向竖屏状态（home键在正上方）
                orientation = 180;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                Log.i("orientation", "orientation" + orientation);
            }
        }
    }

}
