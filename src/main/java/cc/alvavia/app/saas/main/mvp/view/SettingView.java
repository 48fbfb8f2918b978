/*
 * Callbacks that SettingPresenter drives for the update prompt, the first IC card, and card
 * binding and unbinding.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.entity.IcCardEntity;
import cc.alvavia.app.baselib.mvp.base.BaseView;

public interface SettingView extends BaseView {
    /**
     * 检查更新
     */
    void showHasNewVersion();

    /**
     * SettingPresenter calls this only for card request failures; a failed update check never
     * reaches it.
     */
    void onError(String ex);

    /**
     * 获取卡片列表|（只取第一个）
     *
     * @param card
     */
    void onListMyCardSuccess(IcCardEntity card);

    /**
     * 绑卡成功
     *
     * @param icCode
     */
    void bindICCardSuccess(String icCode);

    /**
     * 解绑成功
     */
    void unbindICCardSuccess();

}
