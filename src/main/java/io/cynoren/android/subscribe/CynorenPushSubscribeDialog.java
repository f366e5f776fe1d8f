/*
 * Drives a phone-number subscription dialog in which the nested Builder collects options, serves
 * as the click and back-key listener, and acts as the view the presenter drives. Building the
 * dialog loads keys, creates the presenter from the launching activity's intent extras, inflates
 * the layout picked by DialogInit and initializes it. A validated number goes to the presenter,
 * and later the saved number, the transaction id stored by setRegisterInfo and the typed code are
 * sent for confirmation. Switching between the loading, register, confirm and success panels goes
 * through LayoutVisibility.
 */
package io.cynoren.android.subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.cynoren.android.http.RestClient;
import io.cynoren.android.imageloader.SmartImageView;
import io.cynoren.android.subscribe.model.CynorenKey;
import io.cynoren.android.subscribe.model.DialogAction;
import io.cynoren.android.subscribe.model.DialogVisibility;
import io.cynoren.android.subscribe.views.loading.LoadingIndicatorView;
import io.cynoren.android.utils.TypefaceHelper;
import io.cynoren.android.utils.Validator;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CynorenPushSubscribeDialog extends CynorenSubscribeDialogBase {

    /**
     * Kept so dismiss can reach the presenter that the constructor stores on it.
     */
    public final Builder builder;


    @SuppressLint("InflateParams")
    protected CynorenPushSubscribeDialog(Builder builder) {
        super(builder.mContext);
        this.builder = builder;
        // Keys and presenter are created before the layout is inflated; each build replaces the
        // builder's previous key set and presenter.
        builder.cynorenKey = new CynorenKey(builder.mContext.get()).getKeys();
        builder.cynorenPushSubscribePresenter = new CynorenPushSubscribePresenter(builder.bundle, builder, CynorenPushSubscribeInteractor.getInstance(builder.mContext.get()));
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // DialogInit chooses the layout from the builder; the view is installed before
        // DialogInit.init runs on this dialog.
        super.view = inflater.inflate(DialogInit.getPushSubscribeInflateLayout(builder), null);
        setViewInternal(super.view);
        DialogInit.init(this);
    }

    @Override
    @UiThread
    public void show() {
        super.show();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
    }


    public final View getView() {
        return view;
    }

    @Override
    public void dismiss() {
        // Stops the presenter before the window is dismissed.
        if (builder.cynorenPushSubscribePresenter != null) {
            builder.cynorenPushSubscribePresenter.onDestroy();
        }
        super.dismiss();
    }

    /**
     * Configures and shows the dialog, then stays as its click listener, back-key listener and the
     * view the presenter updates, holding the widgets and the state shared across steps.
     */
    public static class Builder implements View.OnClickListener, DialogInterface.OnKeyListener,CynorenPushSubscribeView {
        protected static final String TAG = "CynorenSDK";
        /**
         * Weak so the builder does not keep the activity alive; get() returns null once it is
         * collected.
         */
        protected WeakReference<Context> mContext;
        protected ListenersCallback mListenersCallback;
        protected Typeface mFont;
        protected CharSequence mPurchaseType;
        protected CharSequence mTitle;
        protected Drawable mIcon;
        protected CynorenKey cynorenKey;
        protected SmartImageView mImgBanner;
        protected LoadingIndicatorView viewLoading;

        protected EditText txtPhoneNumber, txtConfirmCode;
        protected RelativeLayout layoutLoading, layoutRegister, layoutSuccess, layoutConfirm;
        protected TextView lblRegisterError, btnTryAgain, lblConfirmError, lblSuccessMessage, lblLoading;
        protected Button btnSubscribeNext, btnSuccess, btnVerifyDone, btnBackToSubscribe, btnBackToAppInfo;
        protected ImageView btnClose;
        protected RestClient restClient;
        CynorenPushSubscribeDialog dialog;
        CynorenPushSubscribePresenter cynorenPushSubscribePresenter;
        /**
         * Set by setRegisterInfo and required by the confirm step; null until then.
         */
        private Integer transId;
        /**
         * The launching activity's intent extras, handed to the presenter at build time.
         */
        private Bundle bundle;
        /**
         * Saved when a valid number is submitted and reused with the code at confirmation.
         */
        private String phoneNumber;


        /**
         * The context must be an Activity, since its intent is read here; any other context throws
         * ClassCastException. A missing or empty extras bundle only logs an error.
         */
        public Builder(Context context) {
            this.mContext = new WeakReference<>(context);
            Log.v(TAG, "Builder");
            bundle = ((Activity) context).getIntent().getExtras();
            if (bundle == null || bundle.isEmpty()) {
                Log.e(TAG, "Bundle is empty, Add '.setBundle(getIntent().getExtras())' To new CynorenPushSubscribeDialog");
            }
        }

        /**
         * Each case only flips panels whose state differs from the wanted one, comparing against
         * VISIBLE and GONE only, so a panel set to INVISIBLE is left as is. REGISTER leaves the
         * success panel alone and SUCCESS leaves the register panel alone; SERVICE_INFO hides
         * loading, register and confirm and shows none of them.
         */
        void LayoutVisibility(DialogVisibility type) {
            switch (type) {
                case REGISTER:
                    if (this.layoutLoading.getVisibility() == View.VISIBLE) {
                        this.layoutLoading.setVisibility(View.GONE);
                    }
                    if (this.layoutRegister.getVisibility() == View.GONE) {
                        this.layoutRegister.setVisibility(View.VISIBLE);
                    }
                    if (this.layoutConfirm.getVisibility() == View.VISIBLE) {
                        this.layoutConfirm.setVisibility(View.GONE);
                    }
                    break;
                case CONFIRM:
                    if (this.layoutLoading.getVisibility() == View.VISIBLE) {
                        this.layoutLoading.setVisibility(View.GONE);
                    }
                    if (this.layoutRegister.getVisibility() == View.VISIBLE) {
                        this.layoutRegister.setVisibility(View.GONE);
                    }
                    if (this.layoutConfirm.getVisibility() == View.GONE) {
                        this.layoutConfirm.setVisibility(View.VISIBLE);
                    }
                    break;
                case SUCCESS:
                    if (this.layoutLoading.getVisibility() == View.VISIBLE) {
                        this.layoutLoading.setVisibility(View.GONE);
                    }
                    if (this.layoutConfirm.getVisibility() == View.VISIBLE) {
                        this.layoutConfirm.setVisibility(View.GONE);
                    }
                    if (this.layoutSuccess.getVisibility() == View.GONE) {
                        this.layoutSuccess.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOADING:
                    if (this.layoutLoading.getVisibility() == View.GONE) {
                        this.layoutLoading.setVisibility(View.VISIBLE);
                    }
                    if (this.layoutRegister.getVisibility() == View.VISIBLE) {
                        this.layoutRegister.setVisibility(View.GONE);
                    }
                    if (this.layoutConfirm.getVisibility() == View.VISIBLE) {
                        this.layoutConfirm.setVisibility(View.GONE);
                    }
                    break;
                case SERVICE_INFO:
                    if (this.layoutLoading.getVisibility() == View.VISIBLE) {
                        this.layoutLoading.setVisibility(View.GONE);
                    }
                    if (this.layoutRegister.getVisibility() == View.VISIBLE) {
                        this.layoutRegister.setVisibility(View.GONE);
                    }
                    if (this.layoutConfirm.getVisibility() == View.VISIBLE) {
                        this.layoutConfirm.setVisibility(View.GONE);
                    }
                    break;
            }

        }

        /**
         * A null or blank name is ignored and keeps any earlier font; a name TypefaceHelper cannot
         * load throws IllegalArgumentException.
         */
        public Builder setTypeFace(@Nullable String fontName) {
            if (fontName != null && !fontName.trim().isEmpty()) {
                this.mFont = TypefaceHelper.get(this.mContext.get(), fontName);
                if (this.mFont == null) {
                    throw new IllegalArgumentException("No mFont asset found for \"" + fontName + "\"");
                }
            }
            return this;
        }

        public Builder listeners(ListenersCallback listenersCallback) {
            this.mListenersCallback = listenersCallback;
            return this;
        }


        @UiThread
        public CynorenPushSubscribeDialog build() {
            // Every call makes a new dialog with fresh keys and presenter; only show() records the
            // dialog in the builder.
            return new CynorenPushSubscribeDialog(this);
        }

        @UiThread
        public CynorenPushSubscribeDialog show() {
            dialog = build();
            dialog.show();
            // Checked after showing so the message appears in the register error label of the open
            // dialog.
            if (cynorenKey == null) {
                this.lblRegisterError.setText("Add your keys to your build.gradle config in android defaultConfig");
            }
            return dialog;
        }


        /**
         * Relies on the dialog field, which only show() assigns, so after build() alone it is
         * null. The callback, when set, is told after the dialog closes.
         */
        public void DialogDismiss() {
            dialog.dismiss();
            if (mListenersCallback != null) {
                mListenersCallback.dialogDissmiss();
            }
            cynorenPushSubscribePresenter.onDestroy();
        }

        @Override
        public void onClick(View v) {
            // Every clickable view must carry a DialogAction tag; a null tag makes the switch
            // throw NullPointerException.
            DialogAction tag = (DialogAction) v.getTag();
            switch (tag) {
                case OPERATOR_HAMRAH:
                    LayoutVisibility(DialogVisibility.REGISTER);
                    break;
                case SUBSCRIBE_PHONENUMBER:
                    // The old error is cleared first so a stale message does not remain when the
                    // new number passes.
                    this.lblRegisterError.setText("");
                    phoneNumber = String.valueOf(this.txtPhoneNumber.getText());
                    // Only numbers accepted by Validator.isMobileNumber reach the presenter;
                    // otherwise an error message replaces the empty label.
                    if (Validator.isMobileNumber(phoneNumber)) {
                        cynorenPushSubscribePresenter.subscribePhoneNumber(phoneNumber);
                    } else {
                        this.lblRegisterError.setText("شماره وارد شده معتبر نیست.");
                    }

                    break;
                case BACK_TO_SUBSCRIBE:
                    LayoutVisibility(DialogVisibility.REGISTER);
                    break;
                case CONFIRM_PHONENUMBER:
                    this.lblConfirmError.setText("");
                    String confirmCode = String.valueOf(this.txtConfirmCode.getText());
                    // Codes shorter than four characters are rejected locally, so "123" shows an
                    // error while "1234" goes on to the transaction check.
                    if (!Validator.stringIsNullOrEmpty(confirmCode) && confirmCode.length() >= 4) {
                        // Without a transaction id from an earlier subscribe step the code cannot
                        // be confirmed, so an error is shown instead.
                        if (transId == null) {
                            this.lblConfirmError.setText("خطایی رخ داده...");
                            Log.v(TAG, "TansactionId is null!");
                        } else {
                            cynorenPushSubscribePresenter.confirmPhoneNumberSubscribe(phoneNumber, transId, confirmCode);
                        }
                    } else {
                        this.lblConfirmError.setText("کد معتبر نیست.");
                    }

                    break;
                case GO_TO_APP:
                    DialogDismiss();
                    break;
                case DISMISS:
                    DialogDismiss();
                    break;
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back key released
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // Reached only on key up, so one back press dismisses once rather than on both key
                // down and key up; returning false leaves the event unconsumed.
                DialogDismiss();
            }
            return false;
        }

        @Override
        public void navigateToLoading() {
            LayoutVisibility(DialogVisibility.LOADING);
        }

        @Override
        public void navigateToChooseOperator() {

        }

        @Override
        public void navigateToRegister() {
            LayoutVisibility(DialogVisibility.REGISTER);
        }

        @Override
        public void navigateToConfirm() {
            LayoutVisibility(DialogVisibility.CONFIRM);
        }

        @Override
        public void navigateToSuccess() {
            LayoutVisibility(DialogVisibility.SUCCESS);
        }

        @Override
        public void setRegisterInfo(Integer transactionId) {
            // Stores the id that the confirm click later sends with the saved number.
            transId = transactionId;
        }

        @Override
        public void setSubscribeSuccessInfo(JSONObject response) {

        }

        @Override
        public void setConfirmInfo(JSONObject response) {
            // A response without "Message" throws inside the try, so the label keeps its old text.
            try {
                this.lblSuccessMessage.setText(response.getString("Message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setRegisterError(String error) {
            // The register panel is shown again so the error is visible where the number is
            // entered.
            this.lblRegisterError.setText(error);
            LayoutVisibility(DialogVisibility.REGISTER);
        }

        @Override
        public void setConfirmError(String error) {
            // The confirm panel is shown again so the user can correct the code.
            this.lblConfirmError.setText(error);
            LayoutVisibility(DialogVisibility.CONFIRM);
        }

    }
}
