/*
 * Callback contract: onResult receives a UserInfo; onFinished takes no arguments.
 */
package com.veldezo.zendanix.sdk.game;

import com.veldezo.zendanix.sdk.game.model.UserInfo;

public interface ResultCallback
{
    void onResult(UserInfo userInfo);

    void onFinished();
}
