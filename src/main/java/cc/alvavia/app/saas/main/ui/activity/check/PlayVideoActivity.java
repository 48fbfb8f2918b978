package cc.alvavia.app.saas.main.ui.activity.check;

import butterknife.BindView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.saas.R;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays the video of extra "path" (a local file or a URL).
 */
public class PlayVideoActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initViewAndEvent() {
    }

    @Override
    protected void initData() {
        videoPlayer.setUp(getIntent().getStringExtra("path"), true, "");
        videoPlayer.startPlayLogic();
    }
}
