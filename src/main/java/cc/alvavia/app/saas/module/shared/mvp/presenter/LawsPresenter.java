package cc.alvavia.app.saas.module.shared.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.model.service.SharedService;
import cc.alvavia.app.saas.module.shared.ui.activity.LawsActivity;

import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LawsPresenter extends BasePresenter<LawsActivity> {

    public void getLawsList(int current, int size) {
        Map<String, Object> parmeter = new HashMap(4);
        parmeter.put("title", "");
        parmeter.put("current", current);
        parmeter.put("size", size);
        addSubscription(
                apiClient.getService(SharedService.class).getLawsList("1", "", "BASE06_003", "sc-res-18888888888", GsonUtils.toJson(parmeter)),
                new BaseEmptyCallback<BaseResponseEntity<LawsEntity>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<LawsEntity> responeData) {
                        mvpView.getLawsListSuccess(current, responeData.getData(), responeData.getTotal());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.onError(current, msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
