package com.almevia.adapter;

import android.app.Activity;

/**
 * Per-channel SDK bridge. doPay reports its outcome through the given PayCallback rather than
 * through a return value.
 */
public interface ChannelService {

    // 初始化渠道sdk
    public void init(Activity context, String appId, String bundles);

    /**
     * 登录接口
     * @param call
     */
    public void doLogin(LoginCallback call);

    /**
     * 上报方法
     * @param role
     * @param type
     */
    public void submitUinfo(Role role, int type);

    /**
     * 调用渠道支付
     * @param order
     */
    public void doPay(Order order, PayCallback call);

    public void PlatformDoSdkExit();

    public String PlatformLogout();

    /**
     * 获取当前渠道
     */
    public String getPlatformChannel();
    /**
     * 获取sdk名称
     */
    public String getPlatformName();

    public void doSDKRNVerify();

}
