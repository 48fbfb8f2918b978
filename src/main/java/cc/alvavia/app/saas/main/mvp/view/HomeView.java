/*
 * Callbacks for the home screen covering laws, the to-do total, notices, adverts, menus and
 * switching enterprise. Notices and adverts each have their own error callback, and a general
 * onError is declared alongside them.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.notices.model.entity.AdvertingInfoEntity;
import cc.alvavia.app.saas.notices.model.entity.NoticesInfoEntity;

import java.util.List;

/**
 * Lists arrive as plain java.util.List values rather than response entities, the to-do count
 * arrives as a single int, and showChangeEntSuccess receives a UserInfoEntity.
 */
public interface HomeView extends BaseView {

    /**
     * 查询法律法规
     * @param entitys
     */
    void getLawsListSuccess(List<LawsEntity> entitys);

    /**
     * 加载待办数量
     *
     * @param total
     */
    void getTodoTotalSuccess(int total);

    /**
     * 加载公告列表
     *
     * @param noticesInfoEntitys
     */
    void getNoticesListSuccess(List<NoticesInfoEntity> noticesInfoEntitys);

    /**
     * 加载公告列表失败
     *
     * @param msg
     */
    void getNoticesListError(String msg);

    /**
     * 加载广告列表
     *
     * @param advertingInfoEntitys
     */
    void getAdvertingInfoListSuccess(List<AdvertingInfoEntity> advertingInfoEntitys);

    /**
     * 加载广告列表失败
     *
     * @param msg
     */
    void getAdvertingInfoListError(String msg);

    /**
     * 加载菜单列表成功
     *
     * @param entitys
     */
    void listMenuByUserSuccess(List<MenuEntity> entitys);

    /**
     * 切换企业成功
     *
     * @param user
     */
    void showChangeEntSuccess(UserInfoEntity user);

    /**
     * 加载错误
     * @param msg
     */
    void onError(String msg);
}
