/*
 * Observer for calls that return a BaseResponseEntity: it checks each reply's success flag and
 * message before handing it on, maps transport errors to readable messages, and ends the stream
 * with onFinish. A session-expired reply or an HTTP 401 closes all activities and opens the login
 * route.
 */
package cc.alvavia.app.baselib.model.net;

import cc.alvavia.app.baselib.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class BaseEmptyCallback<M extends BaseResponseEntity> extends DisposableObserver<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            LogUtils.d("httpException.code() : " + code);
            String msg = httpException.getMessage();
            if (code == 504) {
                msg = Utils.getApp().getString(R.string.net_error_504);
            } else if (code == 502 || code == 404 || code == 500) {
                msg = Utils.getApp().getString(R.string.net_error_500_502_404);
            } else if (code == 401) {
                ActivityUtils.finishAllActivities();
                ARouter.getInstance().build("/base/LoginActivity").navigation();
                ToastUtils.showShort(R.string.net_error_unauthorized);
            }

            onFailure(msg);
        } else if (e instanceof SocketTimeoutException) {
            onFailure(Utils.getApp().getString(R.string.net_error_504));
        } else
            onFailure(e.getMessage());

        onFinish();
    }

    @Override
    public void onNext(M entity) {
        // A null reply is reported with the server-error message instead of reaching onSuccess.
        if (entity == null) {
            onFailure(Utils.getApp().getString(R.string.net_error_500_502_404));
            return;
        }
        // A message equal to the session-out string ends the session with a toast, closes all
        // activities and opens login; neither onSuccess nor onFailure runs, and onFinish still
        // follows from onComplete.
        if (Utils.getApp().getString(R.string.login_session_out).equals(entity.getMsg())) {
            ToastUtils.showShort(Utils.getApp().getString(R.string.login_time_out));
            ActivityUtils.finishAllActivities();
            ARouter.getInstance().build("/base/LoginActivity").navigation();
            return;
        }

        // A reply marked unsuccessful passes its own msg to onFailure.
        if (!entity.isSuccess()) {
            onFailure(entity.getMsg());
        } else {
            onSuccess(entity);
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
