/*
 * A read-only detail of one exception record: the site, type name, singular reason, end time,
 * checker, handling method and handler, and creation time. It also holds three lists, of users,
 * rejections and files. Only the nested rejection bean has setters, so its entries can be built or
 * edited in code while everything else reflects what was received.
 */
package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

public class ExceptionDetailResponse {
    private String id;
    private String busiStatus;
    private String siteName;
    private String siteCode;
    private String typeName;
    private String singularReason;
    private String taskEndTime;
    private String checkUserName;
    private String handleMethod;
    private String handlerName;
    private String createTime;
    /**
     * Each user entry carries only a user name; like the other two lists, this one stays null if
     * never assigned, and the getters hand out the field itself, not a copy.
     */
    private List<UsersBean> users;
    /**
     * Each rejection carries its own id, reason, creation time, handling method, handler and
     * status, separate from the record-level fields of the same names.
     */
    private List<RejectsBean> rejects;
    /**
     * Files are known only by business code and relative path; no file name, id or extension is
     * kept.
     */
    private List<FilesBean> files;

    public String getId() {
        return id;
    }

    public String getBusiStatus() {
        return busiStatus;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSingularReason() {
        return singularReason;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getHandleMethod() {
        return handleMethod;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public List<RejectsBean> getRejects() {
        return rejects;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public static class UsersBean {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }

    public static class FilesBean {
        private String businessCode;
        private String relativePath;

        public String getBusinessCode() {
            return businessCode;
        }

        public String getRelativePath() {
            return relativePath;
        }
    }

    /**
     * handlerName can be set but has no getter, so the shown code never reads it back.
     */
    public static class RejectsBean {
        private String id;
        private String rejectReason;
        private String createTime;
        private String handleMethod;
        private String handlerName;
        private String busiStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getHandleMethod() {
            return handleMethod;
        }

        public void setHandleMethod(String handleMethod) {
            this.handleMethod = handleMethod;
        }

        public void setHandlerName(String handlerName) {
            this.handlerName = handlerName;
        }

        public String getBusiStatus() {
            return busiStatus;
        }

        public void setBusiStatus(String busiStatus) {
            this.busiStatus = busiStatus;
        }
    }
}
