/*
 * Plain data holder for a menu entry, with nested entries of the same type in children forming a
 * tree; it has accessors only and no logic.
 */
package cc.alvavia.app.saas.main.model.entity;

import java.util.List;

/**
 * appCode, appIcon, path, msgCount and children have getters but no setters, so other classes can
 * read them but cannot assign them directly.
 */
public class MenuEntity {
    private String appCode;
    private String appIcon;
    private String appName;
    private String appUrl;
    private String busiStatus;
    private String endDate;
    private String menuCode;
    private String menuName;
    private String openType;
    private String path;
    /**
     * An int, so a count that was never set reads as 0.
     */
    private int msgCount;
    /**
     * Child entries of the same type; null until assigned, so callers walking the tree must check
     * for it.
     */
    private List<MenuEntity> children;

    public String getAppCode() {
        return appCode;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getBusiStatus() {
        return busiStatus;
    }

    public void setBusiStatus(String busiStatus) {
        this.busiStatus = busiStatus;
    }

    /**
     * endDate is kept as text, with no parsing here.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getPath() {
        return path;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public List<MenuEntity> getChildren() {
        return children;
    }
}
