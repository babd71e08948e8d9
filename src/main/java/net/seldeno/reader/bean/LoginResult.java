/*
 * Login reply that holds a user record and the sessid. It has getters only; nothing here sets the
 * fields.
 */
package net.seldeno.reader.bean;

/**
 * 登录返回结果：用户信息和服务器发放的sessid
 */
public class LoginResult {

    private User user;
    private String sessid;//提交数据时必须带上

    public User getUser() {
        return user;
    }

    public String getSessid() {
        return sessid;
    }

    /**
     * Nested user data, also with getters only.
     */
    public static class User {
        private String name;
        private String mail;
        private String status;//"1"为已激活

        public String getName() {
            return name;
        }

        public String getMail() {
            return mail;
        }

        public String getStatus() {
            return status;
        }
    }
}
