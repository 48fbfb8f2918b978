/*
 * Groups the tasks to be worked offline under one site cycle string. Each task carries its site,
 * its end time, a process label the app can overwrite, and steps that extend the online form step
 * with local media paths.
 */
package cc.alvavia.app.saas.main.model.entity.response;

import java.util.List;

/**
 * Offline tasks of one site cycle (check/checkSite/listSiteByOffline).
 */
public class CheckTaskOfflineResponse {
    private String siteCycle;
    private List<ListBean> list;

    public String getSiteCycle() {
        return siteCycle;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One offline task; process is its only field that can be changed, and all others are
     * read-only.
     */
    public static class ListBean {
        private String id;
        private String taskEndTime;
        private String process;
        private BelongCheckSiteBean belongCheckSite;
        private List<StepSetListBean> stepSetList;

        public String getId() {
            return id;
        }

        public String getTaskEndTime() {
            return taskEndTime;
        }

        /** Local state: 待上传, 待完善 or 待处理. */
        public String getProcess() {
            return process;
        }

        /**
         * Replaces the process label in place; nothing here limits it to the three states listed
         * on the getter.
         */
        public void setProcess(String process) {
            this.process = process;
        }

        public BelongCheckSiteBean getBelongCheckSite() {
            return belongCheckSite;
        }

        public List<StepSetListBean> getStepSetList() {
            return stepSetList;
        }

        /** A step with the answers and local file paths kept offline. */
        public static class StepSetListBean extends ScanTaskDetailResponse.StepSetListBean {
            private List<String> photoPath;
            private String videoPath;
            private String voicePath;

            public List<String> getPhotoPath() {
                return photoPath;
            }

            public void setPhotoPath(List<String> photoPath) {
                this.photoPath = photoPath;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public String getVoicePath() {
                return voicePath;
            }

            public void setVoicePath(String voicePath) {
                this.voicePath = voicePath;
            }
        }
    }
}
