package cc.alvavia.app.saas.notices.model.entity;

import java.util.ArrayList;

public class NoticesInfoEntity {
    private String id;
    private String title;
    private String content;
    private ArrayList<String> fileIds;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getFileIds() {
        return fileIds;
    }
}
