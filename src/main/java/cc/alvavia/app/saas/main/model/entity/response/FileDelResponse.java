/*
 * Reports whether a file deletion succeeded; it stays false unless set true.
 */
package cc.alvavia.app.saas.main.model.entity.response;

public class FileDelResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
