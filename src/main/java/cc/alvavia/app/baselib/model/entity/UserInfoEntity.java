/*
 * Read-only description of the logged-in user. BaseApp parses it with Gson from JSON saved in
 * shared preferences and, before login, returns a fresh instance whose fields are all null.
 */
package cc.alvavia.app.baselib.model.entity;

public class UserInfoEntity {
    private String token;
    private String userId;
    private String userName;
    private String userType;
    private String orgId;
    private String orgName;
    private String rootOrgId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getRootOrgId() {
        return rootOrgId;
    }
}
