/*
 * Both kinds of form share one step type. The header gives the task id and its site, and each step
 * gives its content, required media flags, target type, answers and attached files. Only the three
 * answer fields can be set, so code can record answers into a loaded step while the definition
 * stays as received. The offline step type extends this one.
 */
package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

/**
 * A site's check form (check/checkSite/scanQC, stepSetList) or a finished record
 * (check/checkSite/getSingularDetail, stepDetailList).
 */
public class ScanTaskDetailResponse {
    private String id;
    private BelongCheckSiteBean belongCheckSite;
    /**
     * Same element type as stepDetailList; either list stays null when the reply does not carry
     * it.
     */
    private List<StepSetListBean> stepSetList;
    private List<StepSetListBean> stepDetailList;

    public String getId() {
        return id;
    }

    public BelongCheckSiteBean getBelongCheckSite() {
        return belongCheckSite;
    }

    public List<StepSetListBean> getStepSetList() {
        return stepSetList;
    }

    public List<StepSetListBean> getStepDetailList() {
        return stepDetailList;
    }

    public static class StepSetListBean {
        private String id;
        private String stepId;
        private String stepSetId;
        private String content;
        /**
         * The media flags and the target type are strings stored as received, with no checks on
         * their values here.
         */
        private String isPhotograph;
        private String isVideo;
        private String isSound;
        private String targetType;
        private String stepSetResult;
        private String stepSetValue;
        private String stepSetRemark;
        /**
         * Files already on the server, described with the upload reply's MessageBean.
         */
        private List<FileUploadResponse.ObjBean.MessageBean> fileList;

        public String getId() {
            return id;
        }

        public String getStepId() {
            return stepId;
        }

        public String getStepSetId() {
            return stepSetId;
        }

        public String getContent() {
            return content;
        }

        public String getIsPhotograph() {
            return isPhotograph;
        }

        public String getIsVideo() {
            return isVideo;
        }

        public String getIsSound() {
            return isSound;
        }

        public String getTargetType() {
            return targetType;
        }

        public String getStepSetResult() {
            return stepSetResult;
        }

        /**
         * The answer setters store what they are given; nothing checks the value against
         * targetType.
         */
        public void setStepSetResult(String stepSetResult) {
            this.stepSetResult = stepSetResult;
        }

        public String getStepSetValue() {
            return stepSetValue;
        }

        public void setStepSetValue(String stepSetValue) {
            this.stepSetValue = stepSetValue;
        }

        public String getStepSetRemark() {
            return stepSetRemark;
        }

        public void setStepSetRemark(String stepSetRemark) {
            this.stepSetRemark = stepSetRemark;
        }

        public List<FileUploadResponse.ObjBean.MessageBean> getFileList() {
            return fileList;
        }
    }
}
