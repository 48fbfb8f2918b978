/*
 * Base presenter that holds a view reference and the ApiCenter client, and runs requests on the io
 * scheduler with results delivered on the main thread. Each observer joins one
 * CompositeDisposable, which detachView clears.
 */
package cc.alvavia.app.baselib.mvp.base;

import android.os.Handler;
import android.os.Looper;

import cc.alvavia.app.baselib.model.net.ApiCenter;

import com.blankj.utilcode.util.FileIOUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class BasePresenter<V> {
    /**
     * Posts each task to a Handler on the main looper, so observers run on the UI thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));
    protected V mvpView;
    protected ApiCenter apiClient = ApiCenter.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        // Disposes all pending observers so no further events reach them after detach; mvpView
        // itself is kept.
        disposables.clear();
    }

    public void addSubscription(Observable observable, DisposableObserver observer) {
        disposables.add(observer);
        observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(observer);
    }

    public void addDownloadSubscription(File file, Observable<ResponseBody> observable, DisposableObserver observer) {
        disposables.add(observer);
        observable.subscribeOn(Schedulers.io())
                .map(body -> {
                    // The write happens on the io thread. A failed write becomes an IOException
                    // delivered to the observer's onError; otherwise the file is emitted.
                    if (!FileIOUtils.writeFileFromIS(file, body.byteStream())) {
                        throw new IOException("write failed: " + file);
                    }
                    return file;
                })
                .observeOn(MAIN_THREAD).subscribe(observer);
    }
}
