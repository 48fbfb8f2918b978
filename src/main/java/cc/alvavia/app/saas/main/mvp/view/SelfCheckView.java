/*
 * Callbacks that SelfCheckPresenter drives. Daily statistics come through onLoadSuccess or
 * onLoadFail, and the menu load comes through listAppMenuTreeSuccess or onError, which also covers
 * an empty app code.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.response.DayStatisticsResponse;

import java.util.List;

public interface SelfCheckView extends BaseView {

    /**
     * 加载每日巡检任务统计出参
     *
     * @param data
     */
    void onLoadSuccess(DayStatisticsResponse data);

    /**
     * 加载错误
     *
     * @param msg
     */
    void onLoadFail(String msg);

    /**
     * 加载错误
     *
     * @param msg
     */
    void onError(String msg);

    /**
     * 加载菜单成功
     *
     * @param entitys
     */
    void listAppMenuTreeSuccess(List<MenuEntity> entitys);

}
