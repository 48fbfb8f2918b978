package cc.alvavia.app.saas.module.shared.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.ui.activity.PdfAndPicViewActivity;
import cc.alvavia.app.baselib.ui.dialog.DefaultDialogBuilder;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.mvp.presenter.LawsPresenter;
import cc.alvavia.app.saas.module.shared.ui.adapter.LawsAdapter;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

/**
 * 法律法规列表，上拉分页
 */
public class LawsActivity extends BaseActivity<LawsPresenter> {
    private LawsAdapter lawsAdapter;

    @Override
    protected LawsPresenter createPresenter() {
        return new LawsPresenter();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_laws;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(R.string.home_laws);
        setRefreshEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lawsAdapter = new LawsAdapter(R.layout.item_laws);
        recyclerView.setAdapter(lawsAdapter);
        lawsAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.default_empty, null));
        lawsAdapter.setOnLoadMoreListener(() -> mvpPresenter.getLawsList(current + 1, PAGE_SIZE), recyclerView);
        lawsAdapter.setOnItemClickListener((adapter, view, position) -> openLaw(lawsAdapter.getData().get(position)));
    }

    @Override
    protected void initData() {
        setLoadingIndicator(0);
        mvpPresenter.getLawsList(1, PAGE_SIZE);
    }

    public void getLawsListSuccess(int page, List<LawsEntity> list, int total) {
        current = page;
        if (page == 1) {
            setLoadingIndicator(1);
            lawsAdapter.setNewData(list);
        } else {
            lawsAdapter.getData().addAll(list);
            lawsAdapter.notifyDataSetChanged();
        }
        if (lawsAdapter.getData().size() >= total) {
            lawsAdapter.loadMoreEnd();
        } else {
            lawsAdapter.loadMoreComplete();
        }
    }

    public void onError(int page, String msg) {
        ToastUtils.showShort(msg);
        if (page == 1) {
            setLoadingIndicator(3);
        } else {
            lawsAdapter.loadMoreComplete();
        }
    }

    private void openLaw(LawsEntity entity) {
        String fileId = null;
        if (entity.getAttachMain() != null && entity.getAttachMain().size() > 0) {
            fileId = entity.getAttachMain().get(0).getFileId();
        }
        if (StringUtils.isEmpty(fileId)) {
            new DefaultDialogBuilder(this)
                    .setDialogType("TITLE_ONLY")
                    .setTitle("该法律法规文件尚未收录")
                    .setCustomizedPositiveButton(R.string.btn_text_confirm, (view1, dialog) -> dialog.dismiss())
                    .create().show();
            return;
        }
        String url = String.format("%supload/systemFile/download?fileId=%s&ticketId=%s&mobileFlag=1&ext=.%s", "http://" + AppConfig.host("203.0.113.10:18099") + "/electronic/", fileId, BaseApp.getInstance().getToken(), "pdf");
        Intent intent = new Intent(this, PdfAndPicViewActivity.class);
        intent.putExtra("pdfUrl", url);
        startActivity(intent);
    }
}
