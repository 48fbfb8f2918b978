/*
 * Finds five views of WebViewActivity under a root view and assigns them to its fields, and unbind
 * sets those fields back to null. A missing id makes the lookup throw, with the field name in the
 * message. No click listeners are attached, so unbinding only clears references.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.alvavia.app.saas.R;

import com.airbnb.lottie.LottieAnimationView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.clState = Utils.findRequiredViewAsType(source, R.id.clState, "field 'clState'", ConstraintLayout.class);
    // btnBackPage is bound as a plain View, so no type check is made for it.
    target.btnBackPage = Utils.findRequiredView(source, R.id.btn_back_page, "field 'btnBackPage'");
    target.fullVideo = Utils.findRequiredViewAsType(source, R.id.full_video, "field 'fullVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieAnimationView = null;
    target.tvProgress = null;
    target.clState = null;
    target.btnBackPage = null;
    target.fullVideo = null;
  }
}
