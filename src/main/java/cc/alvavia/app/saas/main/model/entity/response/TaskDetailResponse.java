/*
 * A read-only task detail: id, singular type, site and a list of steps. Its step type is separate
 * from the check form's and keeps only content, result, value and remark. Its file entries keep
 * only extension and relative path, with no file id. All values are returned as stored, and lists
 * are null if absent.
 */
package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

/**
 * A task's detail with its steps and files (check/checkSite/getSiteDetail).
 */
public class TaskDetailResponse {
    private String id;
    private String singularType;
    private BelongCheckSiteBean belongCheckSite;
    private List<StepSetListBean> stepSetList;

    public String getId() {
        return id;
    }

    public String getSingularType() {
        return singularType;
    }

    public BelongCheckSiteBean getBelongCheckSite() {
        return belongCheckSite;
    }

    public List<StepSetListBean> getStepSetList() {
        return stepSetList;
    }

    public static class StepSetListBean {
        private String content;
        private String stepSetResult;
        private String stepSetValue;
        private String stepSetRemark;
        private List<FileListBean> fileList;

        public String getContent() {
            return content;
        }

        public String getStepSetResult() {
            return stepSetResult;
        }

        public String getStepSetValue() {
            return stepSetValue;
        }

        public String getStepSetRemark() {
            return stepSetRemark;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        /**
         * Here a file is known by extension and relative path only, so it cannot be matched to an
         * uploaded file's id.
         */
        public static class FileListBean {
            private String fileExtension;
            private String relativePath;

            public String getFileExtension() {
                return fileExtension;
            }

            public String getRelativePath() {
                return relativePath;
            }
        }
    }
}
