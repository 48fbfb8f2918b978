/*
 * A read-only task row: its id, site id, singularType, start and end times as strings, and the
 * nested site it belongs to, which carries the site's code, name, times and cycle.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * One row of the online task list (check/checkSite/pageCheckSite).
 */
public class CheckTaskResponse {
    private String id;
    private String siteId;
    private String singularType;
    private String taskStartTime;
    private String taskEndTime;
    private BelongCheckSiteBean belongCheckSite;

    public String getId() {
        return id;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSingularType() {
        return singularType;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public BelongCheckSiteBean getBelongCheckSite() {
        return belongCheckSite;
    }
}
