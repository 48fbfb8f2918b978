/*
 * Receives the loaded record or a failure message from ScanResultPresenter's query.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.response.ScanTaskDetailResponse;

/**
 * A finished check record.
 */
public interface ScanResultView extends BaseView {

    void onLoadSuccess(ScanTaskDetailResponse response);

    void onLoadFail(String msg);
}
