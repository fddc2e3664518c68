package mobi.zendanix.integrate.game;

/**
 * The signed-in player as the game gets it from GameMethod.login: the SDK's own user
 * (ScreenHelper's current user), so getLoginAccount() is the account the player signed in with.
 */
public class UserInfo extends com.veldezo.zendanix.sdk.game.model.UserInfo {
}
