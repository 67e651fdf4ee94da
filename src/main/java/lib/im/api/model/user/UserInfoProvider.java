package lib.im.api.model.user;

/**
 * Gives the nick and avatar shown for an account.
 */
public interface UserInfoProvider {
    int getDefaultIconResId();

    UserInfo getUserInfo(String account);

    interface UserInfo {
        String getName();

        String getLogo();
    }
}
