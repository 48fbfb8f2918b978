/*
 * Inflates one guide page from a layout id passed through arguments; a page whose layout holds
 * btn_guide_start becomes the exit that routes to login.
 */
package cc.alvavia.app.baselib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import cc.alvavia.app.baselib.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class GuidePageFragment extends Fragment {
    private static final String LAYOUT_ID = "LAYOUT_ID";

    /**
     * The id is put in arguments rather than a field so it survives the fragment being recreated
     * by the system.
     */
    public static GuidePageFragment getInstance(@LayoutRes int layoutId) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null unless the fragment was made through getInstance.
        View view = inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
        View start = view.findViewById(R.id.btn_guide_start);//最后一页: 进入登录
        if (start != null) {
            start.setOnClickListener(v -> {
                ARouter.getInstance().build("/base/LoginActivity").navigation();
                // Finishing the host activity means back from the login screen does not return to
                // the guide.
                getActivity().finish();
            });
        }
        return view;
    }
}
