package continue_.strictfp_.finance;

/**
 * The user info arrives on success, and an invalid request arrives as a message.
 */
public interface UserInfoStringListener {
    /**
     * 用户信息
     *
     * @param userInfo 用户信息
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 无效请求
     *
     * @param errMsg 失败原因
     */
    void onFailure(String errMsg);
}
