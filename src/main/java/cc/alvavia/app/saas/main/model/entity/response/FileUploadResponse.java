/*
 * The upload reply nests the stored file as obj.message, giving its id, relative path and
 * extension. MessageBean is shared with the offline upload reply and with each step's file list in
 * the check form.
 */
package cc.alvavia.app.saas.main.model.entity.response;

public class FileUploadResponse {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }

        public static class MessageBean {
            private String id;
            private String relativePath;
            private String fileExtension;

            public String getId() {
                return id;
            }

            public String getRelativePath() {
                return relativePath;
            }

            public String getFileExtension() {
                return fileExtension;
            }
        }
    }
}
