package com.almevia;

import android.app.Activity;

import com.almevia.cp.huchi.BuildConfig;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * TalkingData 游戏统计：以本包的 appkey 和平台名初始化，账号、区服、等级记到当前账号上。
 * Server and level calls before setAccount have no account to go to and are dropped.
 */
public class TalkingDataHelper {
    private static TDGAAccount account;

    public static void init(Activity activity, String platform) {
        TalkingDataGA.init(activity, BuildConfig.appkey, platform);
    }

    public static void setAccount(String accountId) {
        account = TDGAAccount.setAccount(accountId);
    }

    public static void setGameServer(String gameServer) {
        if (account != null) {
            account.setGameServer(gameServer);
        }
    }

    public static void setLevel(int level) {
        if (account != null) {
            account.setLevel(level);
        }
    }
}
