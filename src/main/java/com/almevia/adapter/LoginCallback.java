package com.almevia.adapter;

/**
 * Failure and cancellation both arrive at loginFail, so only msg can tell them apart.
 */
public interface LoginCallback {
    /**
     * 登陆成功回调
     *
     * @param uid       渠道登陆成功后平台的用户名
     * @param logintime 登陆时间
     * @param params    params如果有其它参数可以通过扩展字段传过来
     */
    public void loginSuccess(String uid, String logintime, String params);

    /**
     * 登陆失败或取消
     *
     * @param msg
     */
    public void loginFail(String msg);
}
