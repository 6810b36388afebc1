package continue_.strictfp_.finance;

/**
 * A single callback that receives the user info, with no failure path.
 */
public interface UserInfoListener {
    /**
     * 用户信息
     *
     * @param userInfo 用户信息
     */
    void onSuccess(UserInfo userInfo);
}
