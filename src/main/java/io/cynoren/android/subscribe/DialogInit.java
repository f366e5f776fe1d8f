/*
 * Wires a subscription dialog's inflated view to its Builder. Each widget is looked up by id and
 * stored on the builder, each button is tagged with a DialogAction, and the builder is registered
 * as the click and key listener, so all input reaches the builder, which can tell actions apart by
 * tag. The standard dialog has loading, service info, register, confirm, success and fail
 * sections, and its window is anchored to the bottom without dimming. The push dialog adds a
 * banner, has no service info or fail section, and leaves window attributes alone. The layout
 * getters pick the layout to inflate.
 */
package io.cynoren.android.subscribe;

import android.support.annotation.LayoutRes;
import android.support.annotation.UiThread;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.cynoren.android.R;
import io.cynoren.android.imageloader.SmartImageView;
import io.cynoren.android.subscribe.model.DialogAction;
import io.cynoren.android.subscribe.views.loading.LoadingIndicatorView;

public class DialogInit {

    /**
     * dialog.view must already be inflated from the matching layout, since every findViewById
     * result is used right away and a missing id would fail when its listener or tag is set.
     */
    @UiThread
    static void init(CynorenSubscribeDialog dialog) {

        CynorenSubscribeDialog.Builder data = dialog.builder;
        // With cancel off, neither back nor an outside touch closes the dialog by itself; key
        // events reach the builder through the key listener set below.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // The &= ~ clears only the dim bit, so the content behind stays undimmed and every other
        // window flag is kept.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Edits to wlp take effect only once they are passed back through setAttributes.
        window.setAttributes(wlp);
        //loading
        data.layoutLoading = dialog.view.findViewById(R.id.layout_loading);
        data.viewLoading = dialog.view.findViewById(R.id.view_loading);
        data.lblLoading = dialog.view.findViewById(R.id.lbl_loading);
        data.btnTryAgain = dialog.view.findViewById(R.id.btn_try_again);
        // The builder is the single click handler for every button in the dialog, and the tag
        // tells it which action was requested.
        data.btnTryAgain.setOnClickListener(data);
        data.btnTryAgain.setTag(DialogAction.TRY_AGAIN);

        //service info
        data.layoutSericeInfo = dialog.view.findViewById(R.id.layout_app_info);
        data.imgAppLogo = dialog.view.findViewById(R.id.img_app_logo);
        data.lblTitle = dialog.view.findViewById(R.id.lbl_title);
            data.lblDesc = dialog.view.findViewById(R.id.lbl_desc);
        data.lblCharginDesc = dialog.view.findViewById(R.id.lbl_charging_desc);
        data.layoutOperator = dialog.view.findViewById(R.id.layout_choose_operator);
        data.btnHamrah = dialog.view.findViewById(R.id.btn_hamrah);
        data.btnIrancell = dialog.view.findViewById(R.id.btn_irancell);
        data.btnHamrah.setTag(DialogAction.OPERATOR_HAMRAH);		// each button has a tag makes us recognize which button is clicking at on click listener
        data.btnIrancell.setTag(DialogAction.OPERATOR_IRANCELL);
        data.btnHamrah.setOnClickListener(data);
        data.btnIrancell.setOnClickListener(data);

        //subscribe
        data.layoutRegister = dialog.view.findViewById(R.id.layout_subscribe);
        data.btnSubscribeNext = dialog.view.findViewById(R.id.btn_subscribe_next);
        data.btnBackToAppInfo = dialog.view.findViewById(R.id.btn_back_to_app_info);
        data.lblRegisterError = dialog.view.findViewById(R.id.lbl_error);
        data.txtPhoneNumber = dialog.view.findViewById(R.id.txt_phonenumber);

        data.btnSubscribeNext.setTag(DialogAction.SUBSCRIBE_PHONENUMBER);
        // Here back leads to the service info section; the push variant gives the same button
        // DISMISS because it has no such section.
        data.btnBackToAppInfo.setTag(DialogAction.BACK_TO_APPINFO);
        data.btnSubscribeNext.setOnClickListener(data);
        data.btnBackToAppInfo.setOnClickListener(data);

        //Confirm
        data.layoutConfirm = dialog.view.findViewById(R.id.layout_verify);
        data.btnVerifyDone = dialog.view.findViewById(R.id.btn_verify_done);
        data.btnBackToSubscribe = dialog.view.findViewById(R.id.btn_back_to_subscribe);
        data.txtConfirmCode = dialog.view.findViewById(R.id.txt_confirm_code);
        data.lblConfirmError = dialog.view.findViewById(R.id.lbl_confirm_error);

        data.btnBackToSubscribe.setTag(DialogAction.BACK_TO_SUBSCRIBE);
        data.btnVerifyDone.setTag(DialogAction.CONFIRM_PHONENUMBER);
        data.btnVerifyDone.setOnClickListener(data);
        data.btnBackToSubscribe.setOnClickListener(data);

        //Success
        data.layoutSuccess = dialog.view.findViewById(R.id.layout_success);
        data.lblSuccessMessage = dialog.view.findViewById(R.id.lbl_success_message);
        data.btnSuccess = dialog.view.findViewById(R.id.btn_success);
        data.btnSuccess.setTag(DialogAction.GO_TO_APP);
        data.btnSuccess.setOnClickListener(data);

        //Fail
        data.layoutFail = dialog.view.findViewById(R.id.layout_fail);
        // No button is wired in the fail section; only its layout and message label are stored.
        data.lblFailMessage = dialog.view.findViewById(R.id.lbl_fail_message);

        //key events are handled by the builder
        dialog.setOnKeyListener(data);


        // The close button shares the DISMISS tag, so it and any other DISMISS button take the
        // same path in the builder.
        data.btnClose = dialog.view.findViewById(R.id.btn_close);
        data.btnClose.setTag(DialogAction.DISMISS);
        data.btnClose.setOnClickListener(data);

    }

    /**
     * The push variant skips the window gravity and dim changes, so its window keeps its default
     * placement.
     */
    @UiThread
    static void init(CynorenPushSubscribeDialog dialog) {
        CynorenPushSubscribeDialog.Builder data = dialog.builder;
        dialog.setCancelable(false);


        // The banner exists only in the push layout, and no listener is attached to it.
        data.mImgBanner = dialog.view.findViewById(R.id.img_baner);
        //loading
        data.layoutLoading = dialog.view.findViewById(R.id.layout_loading);
        data.viewLoading = dialog.view.findViewById(R.id.view_loading);
        data.lblLoading = dialog.view.findViewById(R.id.lbl_loading);
        data.btnTryAgain = dialog.view.findViewById(R.id.btn_try_again);
        data.btnTryAgain.setOnClickListener(data);
        data.btnTryAgain.setTag(DialogAction.TRY_AGAIN);

        //subscribe
        data.layoutRegister = dialog.view.findViewById(R.id.layout_subscribe);
        data.btnSubscribeNext = dialog.view.findViewById(R.id.btn_subscribe_next);
        data.btnBackToAppInfo = dialog.view.findViewById(R.id.btn_back_to_app_info);
        data.lblRegisterError = dialog.view.findViewById(R.id.lbl_error);
        data.txtPhoneNumber = dialog.view.findViewById(R.id.txt_phonenumber);

        data.btnSubscribeNext.setTag(DialogAction.SUBSCRIBE_PHONENUMBER);
        // With no service info section in this dialog, the back button on the register screen
        // closes it.
        data.btnBackToAppInfo.setTag(DialogAction.DISMISS);
        data.btnSubscribeNext.setOnClickListener(data);
        data.btnBackToAppInfo.setOnClickListener(data);

        //Confirm
        data.layoutConfirm = dialog.view.findViewById(R.id.layout_verify);
        data.btnVerifyDone = dialog.view.findViewById(R.id.btn_verify_done);
        data.btnBackToSubscribe = dialog.view.findViewById(R.id.btn_back_to_subscribe);
        data.txtConfirmCode = dialog.view.findViewById(R.id.txt_confirm_code);
        data.lblConfirmError = dialog.view.findViewById(R.id.lbl_confirm_error);

        data.btnBackToSubscribe.setTag(DialogAction.BACK_TO_SUBSCRIBE);
        data.btnVerifyDone.setTag(DialogAction.CONFIRM_PHONENUMBER);
        data.btnVerifyDone.setOnClickListener(data);
        data.btnBackToSubscribe.setOnClickListener(data);

        //Success
        data.layoutSuccess = dialog.view.findViewById(R.id.layout_success);
        data.lblSuccessMessage = dialog.view.findViewById(R.id.lbl_success_message);
        data.btnSuccess = dialog.view.findViewById(R.id.btn_success);
        data.btnSuccess.setTag(DialogAction.GO_TO_APP);
        data.btnSuccess.setOnClickListener(data);

        //key events are handled by the builder
        dialog.setOnKeyListener(data);


        data.btnClose = dialog.view.findViewById(R.id.btn_close);
        data.btnClose.setTag(DialogAction.DISMISS);
        data.btnClose.setOnClickListener(data);
    }


    @LayoutRes
    static int getSubscribeInflateLayout(CynorenSubscribeDialog.Builder builder) {
        // The builder argument is ignored; the standard dialog always inflates the same layout,
        // and getPushSubscribeInflateLayout below does the same for the push dialog.
        return R.layout.dialog_subscribe;
    }

    @LayoutRes
    static int getPushSubscribeInflateLayout(CynorenPushSubscribeDialog.Builder builder) {
        return R.layout.dialog_push_subscribe;
    }
}
