package cc.alvavia.app.saas.notices.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.ui.activity.PdfAndPicViewActivity;
import cc.alvavia.app.saas.R;

import java.util.List;

/**
 * 公告内容（HTML）及其附件
 */
public class WebWithFilesActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_web_with_files;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(getIntent().getStringExtra("INTENT_WEB_TITLE"));
        WebView webView = findViewById(R.id._webView);
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("INTENT_WEB_CONTENT"), "text/html", "utf-8", null);
        List<String> fileIds = (List<String>) getIntent().getSerializableExtra("INTENT_WEB_FILES");
        if (fileIds == null) {
            return;
        }
        LinearLayout attachLyt = findViewById(R.id.attachLyt);
        for (int i = 0; i < fileIds.size(); i++) {
            String url = String.format("%supload/systemFile/download?fileId=%s&ticketId=%s&mobileFlag=1&ext=.%s", "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic/", fileIds.get(i), BaseApp.getInstance().getToken(), "pdf");
            TextView tvFile = new TextView(this);
            tvFile.setPadding(0, 12, 0, 12);
            tvFile.setText(getString(R.string.notice_file, i + 1));
            tvFile.setOnClickListener(v -> {
                Intent intent = new Intent(this, PdfAndPicViewActivity.class);
                intent.putExtra("pdfUrl", url);
                startActivity(intent);
            });
            attachLyt.addView(tvFile);
        }
    }

    @Override
    protected void initData() {
    }
}
