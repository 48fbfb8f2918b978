/*
 * Its obj holds a success flag next to the same MessageBean that FileUploadResponse uses, so both
 * replies describe the stored file by id, relative path and extension.
 */
package cc.alvavia.app.saas.main.model.entity.response;

/**
 * Reply of the offline upload (saas/sys/systemFile/uploadAboutOffLine).
 */
public class OfflineFileUploadResponse {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private boolean success;
        private FileUploadResponse.ObjBean.MessageBean message;

        public boolean isSuccess() {
            return success;
        }

        public FileUploadResponse.ObjBean.MessageBean getMessage() {
            return message;
        }
    }
}
