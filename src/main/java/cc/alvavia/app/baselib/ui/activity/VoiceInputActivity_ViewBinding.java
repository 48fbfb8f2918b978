/*
 * ButterKnife binder for VoiceInputActivity. It assigns the text, button and image fields by id,
 * wires three views to the activity's single onClick, and reads three dimension resources in
 * pixels. unbind reverses this work, nulling the fields and removing the click listeners it set.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

import com.ruffian.library.RTextView;

public class VoiceInputActivity_ViewBinding implements Unbinder {
  private VoiceInputActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners even after the target's
   * fields are cleared.
   */
  private View tvClearView;

  private View tvSureView;

  private View vCancelView;

  @UiThread
  public VoiceInputActivity_ViewBinding(VoiceInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceInputActivity_ViewBinding(final VoiceInputActivity target, View source) {
    this.target = target;

    View view;
    target.autoEditText = Utils.findRequiredViewAsType(source, R.id.autoEditText, "field 'autoEditText'", EditText.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    // The view is looked up once and reused for both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.tvClear, "field 'tvClear' and method 'onClick'");
    target.tvClear = Utils.castView(view, R.id.tvClear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    // All three listeners call the same onClick, which must tell the views apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSpeak = Utils.findRequiredViewAsType(source, R.id.ivSpeak, "field 'ivSpeak'", ImageView.class);
    target.ivSpeakVolume = Utils.findRequiredViewAsType(source, R.id.ivSpeakVolume, "field 'ivSpeakVolume'", RTextView.class);
    // vCancel gets only a click handler, with no field on the target.
    view = Utils.findRequiredView(source, R.id.vCancel, "method 'onClick'");
    vCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Dimensions are converted to whole pixels for the current display density at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.dp100 = res.getDimensionPixelSize(R.dimen.dp100);
    target.dp115 = res.getDimensionPixelSize(R.dimen.dp115);
    target.dp45 = res.getDimensionPixelSize(R.dimen.dp45);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceInputActivity target = this.target;
    // Guards against a second unbind; this.target is cleared before the fields, so the check trips
    // on any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoEditText = null;
    target.tvMsg = null;
    target.tvClear = null;
    target.tvSure = null;
    target.ivSpeak = null;
    target.ivSpeakVolume = null;

    // Removing the listeners drops the references the anonymous listeners hold to the target.
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    vCancelView.setOnClickListener(null);
    vCancelView = null;
  }
}
