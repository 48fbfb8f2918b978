package cc.alvavia.app.saas.module.shared.model.entity;

import java.util.List;

public class LawsEntity {
    private String title;
    private List<AttachMainBean> attachMain;

    public String getTitle() {
        return title;
    }

    public List<AttachMainBean> getAttachMain() {
        return attachMain;
    }

    public static class AttachMainBean {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}
