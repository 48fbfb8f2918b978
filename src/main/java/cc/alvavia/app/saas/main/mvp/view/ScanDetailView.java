/*
 * Each upload and delete callback carries the media type, so one view can route the result to its
 * photo, video or voice list. Load and save report only the outcome or a message.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;

/**
 * The check form: load, file upload and delete (type 0 photo, 1 video, 2 voice), save.
 */
public interface ScanDetailView extends BaseView {

    void onLoadSuccess(ScanTaskDetailResponse response);

    void onLoadFail(String message);

    void onUploadSuccess(int type, FileUploadResponse response);

    void onUploadFail(int type, String message);

    void onDelSuccess(int type, String data);

    void onDelFail(int type, String message);

    void onSaveSuccess();

    void onSaveFail(String message);
}
