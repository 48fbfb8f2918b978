package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.model.net.BaseEmptyCallback;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;
import cc.alvavia.app.saas.main.model.service.MainService;
import cc.alvavia.app.saas.main.mvp.view.ToDoView;

import java.util.HashMap;
import java.util.Map;

public class ToDoPresenter extends BasePresenter<ToDoView> {

    /**
     * 获取待办
     *
     * @param finishFlag 待办事项完成标记（0 未完成，1 已完成）
     * @param pageIndex  分页参数 页码
     * @param pageSize   每页显示条数
     */
    public void getTodoList(int finishFlag, int pageIndex, int pageSize) {
        // The three ints go to the service unchanged and the presenter does no range checks, so a
        // pageSize of 0 is sent as 0.
        addSubscription(apiClient.getService(MainService.class).getTodoList(finishFlag, pageIndex, pageSize),
                new BaseEmptyCallback<BaseResponseEntity<ToDoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<ToDoEntity> result) {
                        // The whole data list is forwarded as it arrives, with no null or empty
                        // check.
                        mvpView.getTodoListSuccess(result.getData());
                    }

                    @Override
                    public void onFailure(String ex) {
                        mvpView.onError(ex);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 获取菜单列表
     */
    public void listMenuByUser() {

        Map<String, Object> params = new HashMap<String, Object>(10);
        // The menu query is filtered by the product type "APP" and goes to listMenuOrder.
        params.put("prodType", "APP");

        addSubscription(apiClient.getService(MainService.class).listMenuOrder(params),
                new BaseEmptyCallback<BaseResponseEntity<MenuEntity>>() {

                    @Override
                    public void onSuccess(BaseResponseEntity<MenuEntity> baseResponseEntity) {
                        // The full menu list is passed on, unlike SelfCheckPresenter, which keeps
                        // only the children of the first entry.
                        mvpView.listMenuByUserSuccess(baseResponseEntity.getData());
                    }

                    @Override
                    public void onFailure(String ex) {
                        mvpView.onError(ex);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
