/*
 * Callbacks a check screen receives for task counts.
 */
package cc.alvavia.app.saas.main.mvp.view;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseView;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskNumResponse;

/**
 * Offers two success callbacks. onLoadObjSuccess takes the parsed count object, while
 * onLoadSuccess takes an untyped response entity whose contents the receiver must read itself.
 */
public interface CheckView extends BaseView {
 /**
  * 加载任务数量数据
  *
  * @param data CheckTaskNumResponse
  */
 void onLoadObjSuccess(CheckTaskNumResponse data);

 /**
  * 加载任务数量数据
  *
  * @param data BaseResponseEntity
  */
 void onLoadSuccess(BaseResponseEntity data);

 /**
  * 加载错误
  */
 void onLoadFail(String message);

}
