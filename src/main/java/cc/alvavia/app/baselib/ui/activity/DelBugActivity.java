/*
 * Debug screen that edits one shared-preferences entry. It shows the saved URL, and on confirm it
 * saves the trimmed input or removes the entry, then closes.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.widget.EditText;

import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 调试：设置H5页面地址(WebViewActivity读取)，留空则用默认地址
 */
public class DelBugActivity extends BaseActivity<BasePresenter> {
    /**
     * Changing this key breaks the link with whichever screen reads the setting.
     */
    private static final String SP_DELBUG_WEBVIEW_URL = "cc.alvavia.erp.solidwaste.SP_DELBUG_WEBVIEW_URL";

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_del_bug;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText("调试");
        EditText etUrl = findViewById(R.id.optionEt);
        etUrl.setText(SPUtils.getInstance().getString(SP_DELBUG_WEBVIEW_URL));
        findViewById(R.id.btnSure).setOnClickListener(v -> {
            String url = etUrl.getText().toString().trim();
            // Input made only of spaces trims to empty, so the entry is removed rather than stored
            // blank.
            if (url.isEmpty()) {
                SPUtils.getInstance().remove(SP_DELBUG_WEBVIEW_URL);
            } else {
                SPUtils.getInstance().put(SP_DELBUG_WEBVIEW_URL, url);
            }
            ToastUtils.showShort("已保存");
            // The screen closes after every save, including a removal.
            finish();
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
