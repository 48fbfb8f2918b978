/*
 * Mutable record of one chosen photo, pairing its local path and descriptive strings with a
 * FileUploadResponseEntity.MessageBean. fileBean stays null until setFileBean is called, so
 * callers of getFileBean must expect null.
 */
package cc.alvavia.app.baselib.model.entity;

public class PhotoSelectEdInfo {
    private String path;
    private String type;
    private String url;
    private String id;
    private String fileName;
    private FileUploadResponseEntity.MessageBean fileBean;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileUploadResponseEntity.MessageBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(FileUploadResponseEntity.MessageBean fileBean) {
        this.fileBean = fileBean;
    }
}
