/*
 * Fills PdfAndPicViewActivity's view fields from a root view and wires the refresh, print and
 * share buttons to its methods through debouncing listeners. The one-argument constructor searches
 * the window's decor view. unbind clears the fields and the listeners, and throws if it is called
 * a second time.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.alvavia.app.baselib.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PdfAndPicViewActivity_ViewBinding implements Unbinder {
  private PdfAndPicViewActivity target;

  private View btnRefreshBinding;

  private View btnPrintBinding;

  private View btnShareBinding;

  @UiThread
  public PdfAndPicViewActivity_ViewBinding(PdfAndPicViewActivity target) {
    // Uses the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfAndPicViewActivity_ViewBinding(final PdfAndPicViewActivity target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'pdfView'", PDFView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    // btnRefresh is both a field and a click target, so the view is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh' and method 'refresh'");
    target.btnRefresh = Utils.castView(view, R.id.btnRefresh, "field 'btnRefresh'", FloatingActionButton.class);
    btnRefreshBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // refresh takes no argument, so the clicked view p0 is not passed on.
        target.refresh();
      }
    });
    target.photoview = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'photoview'", PhotoView.class);
    // btnPrint has no activity field; only its listener is bound, and print receives the clicked
    // view. btnShare below is bound the same way.
    view = Utils.findRequiredView(source, R.id.btnPrint, "method 'print'");
    btnPrintBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'share'");
    btnShareBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfAndPicViewActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.txtProgress = null;
    target.btnRefresh = null;
    target.photoview = null;

    // Removing the listeners stops the buttons from holding the activity through the anonymous
    // classes.
    btnRefreshBinding.setOnClickListener(null);
    btnRefreshBinding = null;
    btnPrintBinding.setOnClickListener(null);
    btnPrintBinding = null;
    btnShareBinding.setOnClickListener(null);
    btnShareBinding = null;
  }
}
