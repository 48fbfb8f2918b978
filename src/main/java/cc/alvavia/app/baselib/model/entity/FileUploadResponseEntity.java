/*
 * Read-only file upload reply: its MessageBean holds id, name and relative path, and with no
 * setters these stay null unless a reflective mapper such as Gson fills them.
 */
package cc.alvavia.app.baselib.model.entity;

public class FileUploadResponseEntity {
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        private String id;
        private String fileName;
        private String relativePath;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getRelativePath() {
            return relativePath;
        }
    }
}
