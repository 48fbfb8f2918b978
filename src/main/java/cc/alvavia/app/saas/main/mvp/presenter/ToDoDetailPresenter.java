package cc.alvavia.app.saas.main.mvp.presenter;

import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.main.mvp.view.ToDoDetailView;

public class ToDoDetailPresenter extends BasePresenter<ToDoDetailView> {

}
