/*
 * String keys, one static field each, whose value is the upper-snake-case form of the field name
 * without its Page suffix, for example userCenterPage holding USER_CENTER.
 */
package com.veldezo.zendanix.sdk.game;

public class PageKeys
{
    /**
     * These fields are static but not final, so they are not compile-time constants: any
     * assignment anywhere changes what every later reader sees.
     */
    public static String userCenterPage = "USER_CENTER";
    public static String accountSecurityPage = "ACCOUNT_SECURITY";
    public static String clientCenterPage = "CLIENT_CENTER";
    public static String consumeRecordPage = "CONSUME_RECORD";
    public static String messageCenterPage = "MESSAGE_CENTER";
    public static String gameForumPage = "GAME_FORUM";
    public static String gameAreaPage = "GAME_AREA";
    public static String bindPhonePage = "BIND_PHONE";
    public static String recommendPage = "RECOMMEND";
    public static String messagePage = "MESSAGE";
    public static String helpCenterPage = "HELP_CENTER";
}
