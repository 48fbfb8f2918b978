/*
 * One read-only row of the exception list: id, status, site code and name, singular reason,
 * publisher and end time. All are strings, forming a subset of the detail reply plus a publisher
 * field.
 */
package cc.alvavia.app.saas.main.model.entity.response;

public class ExceptionListResponse {
    private String id;
    private String busiStatus;
    private String siteCode;
    private String siteName;
    private String singularReason;
    private String publisher;
    private String taskEndTime;

    public String getId() {
        return id;
    }

    public String getBusiStatus() {
        return busiStatus;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSingularReason() {
        return singularReason;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }
}
