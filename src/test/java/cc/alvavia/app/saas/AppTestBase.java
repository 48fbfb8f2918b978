package cc.alvavia.app.saas;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import cc.alvavia.app.baselib.model.entity.event.PrivacyEvent;
import cc.alvavia.app.baselib.mvp.presenter.LoginPresenter;
import cc.alvavia.app.baselib.mvp.view.LoginView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** Robolectric test base: one stub server per sandbox, app.host pointed at it, ARouter reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("app.host", server.host());
        // blankj SPUtils keeps the preferences of an earlier test's Application
        Field spUtils = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        spUtils.setAccessible(true);
        ((Map<?, ?>) spUtils.get(null)).clear();
        // ButterKnife re-enables clicks through a main-looper post that an earlier test's looper reset may drop
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider caches its roots, while each test gets a fresh external storage dir
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (blankj ToastUtils puts it in its own view). */
    protected String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /**
     * Logs in through the app's LoginPresenter (BaseApp and the SP keys then hold the token and user),
     * as a user who accepted the privacy policy on the splash.
     */
    protected void loginAs(String loginName, String password) {
        SPUtils.getInstance("SP_LOAD_NAME").put("SP_IS_AGREE_PRIVAC", true);
        EventBus.getDefault().post(new PrivacyEvent(true));
        String msg = loginMessage(loginName, password);
        assertNull("login failed: " + msg, msg.isEmpty() ? null : msg);
    }

    /** Logs in through the app's LoginPresenter; "" on success, else the message of the failure. */
    protected String loginMessage(String loginName, String password) {
        String[] result = new String[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView((LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(), new Class[]{LoginView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loginSuccess")) {
                        result[0] = "";
                    } else if (method.getName().equals("loginFail")) {
                        result[0] = String.valueOf(args[0]);
                    }
                    return null;
                }));
        presenter.doLogin(loginName, password, false);
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
