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
     * Reports both the local path and the remote URL of an uploaded file.
     */
    void onUploadFileResponse(String localUrl, String fileUrl);

    void onSaveResponse(String checkTaskDetailId, boolean isSaved);

    void onDelResponse(String checkTaskDetailId, String checkResultJson, boolean isDeleted);
}
