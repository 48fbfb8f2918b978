/*
 * Receives the loaded to-do items, the menus listed for the user, or an error message.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.model.entity.ToDoEntity;

import java.util.List;

public interface ToDoView extends BaseView {
    void getTodoListSuccess(List<ToDoEntity> list);

    void listMenuByUserSuccess(List<MenuEntity> menuList);

    void onError(String msg);
}
