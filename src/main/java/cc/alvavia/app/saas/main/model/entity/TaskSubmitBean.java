/*
 * Gathers a site's position, overall result, two status flags and a list of per-step answers into
 * one mutable bean. A nested step type also records local photo, video and voice paths. Latitude,
 * longitude and the site result have setters but no getters, and so do several step fields. In the
 * shown code their values therefore leave the object only when the whole bean is serialized.
 */
package cc.alvavia.app.saas.main.model.entity;

import java.util.List;

/** One site's check result: posted to saveTask, and kept as JSON while offline. */
public class TaskSubmitBean {
    /**
     * Apart from the two flags and the step list, the id is the only top-level value that can be
     * read back.
     */
    private String id;
    /**
     * Coordinates are kept as strings, so no numeric range or format is checked here.
     */
    private String latitude;
    private String longitude;
    private String siteResult;
    /**
     * complete and saveSuccess are independent flags; setting one never changes the other.
     */
    private boolean complete;
    private boolean saveSuccess;
    /**
     * Null until setStepSetList is called; the setter stores the given list itself, without
     * copying or validating it.
     */
    private List<StepSetListBean> stepSetList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSiteResult(String siteResult) {
        this.siteResult = siteResult;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isSaveSuccess() {
        return saveSuccess;
    }

    public void setSaveSuccess(boolean saveSuccess) {
        this.saveSuccess = saveSuccess;
    }

    public List<StepSetListBean> getStepSetList() {
        return stepSetList;
    }

    public void setStepSetList(List<StepSetListBean> stepSetList) {
        this.stepSetList = stepSetList;
    }

    /**
     * One step's answer: the ids that tie it to its step and step set, the entered value, result
     * and remark, the step's content and target type, and the media it needs and holds.
     */
    public static class StepSetListBean {
        private String id;
        private String stepId;
        private String stepSetId;
        private String stepSetValue;
        private String stepSetResult;
        private String stepSetRemark;
        private String content;
        private String targetType;
        /**
         * These three requirement flags are strings, not booleans, and are stored as given without
         * any check of their values.
         */
        private String isPhotograph;
        private String isVideo;
        private String isSound;
        /**
         * Photos are a list of paths, while video and voice hold a single path each.
         */
        private List<String> photoPath;
        private String videoPath;
        private String voicePath;

        public void setId(String id) {
            this.id = id;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getStepSetId() {
            return stepSetId;
        }

        public void setStepSetId(String stepSetId) {
            this.stepSetId = stepSetId;
        }

        public String getStepSetValue() {
            return stepSetValue;
        }

        public void setStepSetValue(String stepSetValue) {
            this.stepSetValue = stepSetValue;
        }

        public String getStepSetResult() {
            return stepSetResult;
        }

        public void setStepSetResult(String stepSetResult) {
            this.stepSetResult = stepSetResult;
        }

        public String getStepSetRemark() {
            return stepSetRemark;
        }

        public void setStepSetRemark(String stepSetRemark) {
            this.stepSetRemark = stepSetRemark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public String getIsPhotograph() {
            return isPhotograph;
        }

        public void setIsPhotograph(String isPhotograph) {
            this.isPhotograph = isPhotograph;
        }

        public String getIsVideo() {
            return isVideo;
        }

        public void setIsVideo(String isVideo) {
            this.isVideo = isVideo;
        }

        public String getIsSound() {
            return isSound;
        }

        public void setIsSound(String isSound) {
            this.isSound = isSound;
        }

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
