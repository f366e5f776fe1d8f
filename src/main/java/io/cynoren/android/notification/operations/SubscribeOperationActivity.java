package io.cynoren.android.notification.operations;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import io.cynoren.android.R;
import io.cynoren.android.imageloader.SmartImageView;
import io.cynoren.android.subscribe.CynorenPushSubscribeDialog;
import io.cynoren.android.subscribe.ListenersCallback;

/**
 * Opened by SubscribeOperation: shows the push subscribe dialog for the campaign in its extras,
 * with the campaign's banner, and finishes when the dialog is dismissed.
 */
public class SubscribeOperationActivity extends Activity implements ListenersCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CynorenPushSubscribeDialog dialog = new CynorenPushSubscribeDialog.Builder(this).listeners(this).show();
        SmartImageView banner = dialog.getView().findViewById(R.id.img_baner);
        banner.setImageUrl(getIntent().getStringExtra("BannerUrl"));
    }

    @Override
    public void dialogDissmiss() {
        finish();
    }

    @Override
    public void LoadingFail() {
    }

    @Override
    public void purchaseDone() {
    }

    @Override
    public void purchaseFail() {
    }

    @Override
    public void networkFail() {
    }
}
