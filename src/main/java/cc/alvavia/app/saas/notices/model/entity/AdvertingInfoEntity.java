package cc.alvavia.app.saas.notices.model.entity;

public class AdvertingInfoEntity {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
