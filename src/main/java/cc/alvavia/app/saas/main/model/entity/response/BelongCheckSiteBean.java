package cc.alvavia.app.saas.main.model.entity.response;

/**
 * The check site a task belongs to (belongCheckSite in the task, record and offline replies).
 */
public class BelongCheckSiteBean {
    private String siteCode;
    private String siteName;
    private String siteTimes;
    private String siteCycle;

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteTimes() {
        return siteTimes;
    }

    public String getSiteCycle() {
        return siteCycle;
    }
}
