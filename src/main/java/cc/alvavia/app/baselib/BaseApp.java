/*
 * Application subclass that publishes itself as a static singleton at start-up, initializes the
 * utility library and ARouter, and lazily serves the login token and user from shared preferences.
 * Route groups are registered explicitly: "arouter" before ARouter.init, then "app" and "base" by
 * reflection after it. Token and user are cached in memory on first read, and the setters change
 * only that cache, not the stored preferences.
 */
package cc.alvavia.app.baselib;

import android.app.Application;

import cc.alvavia.app.baselib.model.entity.UserInfoEntity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

public class BaseApp extends Application {
    /**
     * Set in onCreate; null until the Application object has been created.
     */
    private static BaseApp instance;
    private String token;
    private UserInfoEntity user;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        try {
            // route discovery scans dex files; the groups are registered here instead
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            // Failing to register the "arouter" group aborts start-up.
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        for (String group : new String[]{"app", "base"}) {
            try {
                ARouter.getInstance().addRouteGroup((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group).newInstance());
            } catch (ReflectiveOperationException e) {
                // A missing or uninstantiable group is only logged, so start-up continues without
                // that group's routes.
                e.printStackTrace();
            }
        }
    }

    public String getToken() {
        if (token == null) {
            token = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.TOKEN");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The logged-in user, or an empty one before login. */
    public UserInfoEntity getUserInfo() {
        if (user == null) {
            String json = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_USER_INFO");
            user = StringUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, UserInfoEntity.class);
        }
        // Before login each call returns a fresh empty entity, which is never stored in the user
        // field.
        return user == null ? new UserInfoEntity() : user;
    }

    public void setUser(UserInfoEntity user) {
        this.user = user;
    }
}
