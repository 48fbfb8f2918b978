/*
 * Reuses the base login screen and adds a card button. With the privacy box ticked, the button
 * opens the UHF reader, then logs in with the value read and the device's Android ID. The route
 * annotation registers this class under the base login path.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import cc.alvavia.app.baselib.ui.activity.LoginActivity;
import cc.alvavia.app.saas.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvavia.hardware.ui.UhfReadActivity;
import com.blankj.utilcode.util.DeviceUtils;

/**
 * Login: the password login, plus a login with the badge read by the UHF reader.
 */
@Route(path = "/base/LoginActivity")
public class LoginByCardActivity extends LoginActivity {
    private static final int REQUEST_CARD = 1;

    @Override
    protected void initViewAndEvent() {
        super.initViewAndEvent();
        View btnCardLogin = findViewById(R.id.btnCardLogin);
        btnCardLogin.setVisibility(View.VISIBLE);
        btnCardLogin.setOnClickListener(v -> {
            // With the privacy box unticked, the click does nothing here.
            if (isPrivacyChecked())
                startActivityForResult(new Intent(this, UhfReadActivity.class), REQUEST_CARD);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled read, or a reply without data, is ignored.
        if (requestCode == REQUEST_CARD && resultCode == RESULT_OK && data != null) {
            mvpPresenter.loginByIC(data.getStringExtra("result"), DeviceUtils.getAndroidID());
        }
    }
}
