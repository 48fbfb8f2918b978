package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;

import java.util.List;

/**
 * Save and delete results carry the detail id and a success flag, so one callback covers both
 * outcomes.
 */
public interface CheckTaskOfflineView extends BaseView {

    void onLoadSuccess(List<CheckTaskOfflineResponse> checkTaskOfflineDetailResponses);

    void onLoadFail(String msg);

    /**
     * Reports both the server file id and the local path of an uploaded file.
     */
    void onUploadFileResponse(String fileId, String filePath);

    void onSaveResponse(String checkTaskDetailId, boolean isSaved);

    void onDelResponse(String parentId, String fileId, boolean isDeleted);
}
