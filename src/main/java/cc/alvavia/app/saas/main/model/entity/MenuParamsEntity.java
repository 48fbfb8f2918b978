/*
 * Holds one menu parameter, an Android URL, readable only through its getter.
 */
package cc.alvavia.app.saas.main.model.entity;

public class MenuParamsEntity {
    private String androidUrl;

    public String getAndroidUrl() {
        return androidUrl;
    }
}
