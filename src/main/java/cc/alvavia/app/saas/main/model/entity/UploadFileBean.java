/*
 * A mutable record for one file in an upload batch, pairing the local filePath with the
 * server-side fileId and the step and parent it is filed under, plus flags for upload outcome,
 * media kind and deletion.
 */
package cc.alvavia.app.saas.main.model.entity;

/**
 * One file of a one-key offline upload: its local path, the step and task it belongs to and
 * what became of it.
 */
public class UploadFileBean {
    private String content;
    /**
     * fileId starts null and is set separately from filePath, so a bean can exist holding only its
     * local path.
     */
    private String fileId;
    private String filePath;
    private String parentId;
    private String stepSetId;
    /**
     * uploadStatus, video and delStatus all start false; delStatus can be set but has no getter,
     * so the shown code never reads it back.
     */
    private boolean uploadStatus;
    private boolean video;
    private boolean delStatus;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStepSetId() {
        return stepSetId;
    }

    public void setStepSetId(String stepSetId) {
        this.stepSetId = stepSetId;
    }

    public boolean isUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(boolean uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setDelStatus(boolean delStatus) {
        this.delStatus = delStatus;
    }
}
