/*
 * Builds and shows the subscription dialog, whose Builder also serves as the view that a
 * CynorenSubscribePresenter drives. Builder.show() builds and shows the dialog, then either shows
 * the fail layout when no keys are configured or asks the presenter for the service info. Clicks
 * are routed by the DialogAction tag on each view: move between layouts, register a validated
 * phone number, or confirm with the stored transaction id. Results come back through the view
 * callbacks, which switch layouts via LayoutVisibility and fill the labels. dismiss() calls the
 * presenter's onDestroy before closing.
 */
package io.cynoren.android.subscribe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import io.cynoren.android.R;
import io.cynoren.android.http.RestClient;
import io.cynoren.android.imageloader.SmartImageView;
import io.cynoren.android.subscribe.model.CynorenKey;
import io.cynoren.android.subscribe.model.DialogAction;
import io.cynoren.android.subscribe.model.DialogVisibility;
import io.cynoren.android.subscribe.views.loading.LoadingIndicatorView;
import io.cynoren.android.utils.Validator;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CynorenSubscribeDialog extends CynorenSubscribeDialogBase {

    /**
     * Shared with the Builder, which holds the widget fields, the keys and the presenter used by
     * this dialog.
     */
    protected final Builder builder;

    @SuppressLint("InflateParams")
    protected CynorenSubscribeDialog(Builder builder) {
        super(builder.mContext, R.style.SubscribeDialogTheme);
        this.builder = builder;

        // The result may be null; show() checks for that.
        this.builder.cynorenKey = new CynorenKey(builder.mContext.get()).getKeys();
        // Each dialog gets its own presenter, which its dismiss() tears down.
        builder.cynorenSubscribePresenter = new CynorenSubscribePresenter(builder, CynorenSubscribeInteractor.getInstance(builder.mContext.get()));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent; the chosen layout is handed to setViewInternal before
        // DialogInit.init receives the dialog.
        view = inflater.inflate(DialogInit.getSubscribeInflateLayout(builder), null);

        setViewInternal(view);
        DialogInit.init(this);
    }

    @UiThread
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
    }

    /**
     * Convenience method to get the dialog view for custom manipulation.
     */
    public final View getView() {
        return view;
    }

    @Override
    public void dismiss() {
        // Runs for every close that goes through dismiss, including the DISMISS click and the back
        // key, since both reach it through DialogDismiss.
        builder.cynorenSubscribePresenter.onDestroy();
        super.dismiss();
    }

    /**
     * Cynoren subscribe Dialog Builder
     */
    public static class Builder implements View.OnClickListener,
            DialogInterface.OnKeyListener,
            CynorenSubscribeView {

        /**
         * Held weakly so the builder does not keep the context alive.
         */
        protected WeakReference<Context> mContext;

        protected static final String TAG = "CynorenSDK";
        /**
         * Optional: only the GO_TO_APP and DISMISS clicks use it, and they skip it when it is
         * null.
         */
        protected ListenersCallback mListenersCallback;
        protected String appId;
        /**
         * Null when no keys are configured, in which case show() shows the fail layout instead of
         * requesting service info.
         */
        protected CynorenKey cynorenKey;
        /**
         * Set only by show(), and DialogDismiss closes whatever is stored here.
         */
        CynorenSubscribeDialog dialog;
        protected CharSequence mTitle;
        protected Drawable mIcon;
        protected CharSequence mPurchaseType;
        protected Typeface mFont;
        protected ImageView btnClose;
        protected TextView lblTitle, lblDesc, lblCharginDesc;
        protected Button btnSubscribeNext, btnIrancell, btnHamrah, btnSuccess, btnBackToSubscribe, btnBackToAppInfo, btnVerifyDone;
        protected SmartImageView imgAppLogo;
        protected TextView lblSuccessMessage, lblFailMessage, lblLoading;
        protected LoadingIndicatorView viewLoading;
        protected RelativeLayout layoutSericeInfo, layoutSuccess, layoutLoading, layoutFail, layoutRegister, layoutConfirm, layoutOperator;
        protected TextView btnTryAgain;
        protected EditText txtConfirmCode, txtPhoneNumber;
        protected TextView lblRegisterError, lblConfirmError;
        protected RestClient restClient;
        /**
         * Replaced by each new dialog's constructor, so it always belongs to the dialog built
         * last.
         */
        CynorenSubscribePresenter cynorenSubscribePresenter;

        /**
         * Stored on the register click so that the confirm click sends the same number.
         */
        private String phoneNumber;
        /**
         * Set only by setRegisterInfo after a register succeeds, and null until then, which blocks
         * the confirm click.
         */
        private Integer transId;

        /**
         * Only stores the context weakly; the key and presenter are filled in when a dialog is
         * built.
         */
        public Builder(Context context) {
            this.mContext = new WeakReference<>(context);
        }

        /**
         * @param type : which Layout should be visible
         */
        void LayoutVisibility(DialogVisibility type) {
            // Each case makes its target layout visible and hides the others it lists, calling
            // setVisibility only when the state differs. A layout that is INVISIBLE matches
            // neither VISIBLE nor GONE and is left as it is. For example, LOADING from the
            // register screen hides layoutRegister and shows layoutLoading.
            switch (type) {
                case LOADING:
                    // hide all layouts except loading progress
                    if (layoutLoading.getVisibility() == View.GONE)
                        layoutLoading.setVisibility(View.VISIBLE);
                    if (layoutFail.getVisibility() == View.VISIBLE)
                        layoutFail.setVisibility(View.GONE);
                    if (layoutSericeInfo.getVisibility() == View.VISIBLE)
                        layoutSericeInfo.setVisibility(View.GONE);
                    if (layoutRegister.getVisibility() == View.VISIBLE)
                        layoutRegister.setVisibility(View.GONE);
                    if (layoutConfirm.getVisibility() == View.VISIBLE)
                        layoutConfirm.setVisibility(View.GONE);
                    break;
                case FAIL:
                    if (layoutLoading.getVisibility() == View.VISIBLE)
                        layoutLoading.setVisibility(View.GONE);
                    if (layoutFail.getVisibility() == View.GONE)
                        layoutFail.setVisibility(View.VISIBLE);
                    if (layoutSericeInfo.getVisibility() == View.VISIBLE)
                        layoutSericeInfo.setVisibility(View.GONE);
                    if (layoutRegister.getVisibility() == View.VISIBLE)
                        layoutRegister.setVisibility(View.GONE);
                    if (layoutConfirm.getVisibility() == View.VISIBLE)
                        layoutConfirm.setVisibility(View.GONE);
                    break;
                case SERVICE_INFO:
                    if (layoutLoading.getVisibility() == View.VISIBLE)
                        layoutLoading.setVisibility(View.GONE);
                    if (layoutFail.getVisibility() == View.VISIBLE)
                        layoutFail.setVisibility(View.GONE);
                    if (layoutSericeInfo.getVisibility() == View.GONE)
                        layoutSericeInfo.setVisibility(View.VISIBLE);
                    if (layoutRegister.getVisibility() == View.VISIBLE)
                        layoutRegister.setVisibility(View.GONE);
                    if (layoutConfirm.getVisibility() == View.VISIBLE)
                        layoutConfirm.setVisibility(View.GONE);
                    break;
                case REGISTER:
                    if (layoutLoading.getVisibility() == View.VISIBLE)
                        layoutLoading.setVisibility(View.GONE);
                    if (layoutFail.getVisibility() == View.VISIBLE)
                        layoutFail.setVisibility(View.GONE);
                    if (layoutRegister.getVisibility() == View.GONE)
                        layoutRegister.setVisibility(View.VISIBLE);
                    if (layoutSericeInfo.getVisibility() == View.VISIBLE)
                        layoutSericeInfo.setVisibility(View.GONE);
                    if (layoutConfirm.getVisibility() == View.VISIBLE)
                        layoutConfirm.setVisibility(View.GONE);
                    break;
                case CONFIRM:
                    if (layoutLoading.getVisibility() == View.VISIBLE)
                        layoutLoading.setVisibility(View.GONE);
                    if (layoutFail.getVisibility() == View.VISIBLE)
                        layoutFail.setVisibility(View.GONE);
                    if (layoutRegister.getVisibility() == View.VISIBLE)
                        layoutRegister.setVisibility(View.GONE);
                    if (layoutConfirm.getVisibility() == View.GONE)
                        layoutConfirm.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    if (layoutLoading.getVisibility() == View.VISIBLE)
                        layoutLoading.setVisibility(View.GONE);
                    if (layoutFail.getVisibility() == View.VISIBLE)
                        layoutFail.setVisibility(View.GONE);
                    if (layoutConfirm.getVisibility() == View.VISIBLE)
                        layoutConfirm.setVisibility(View.GONE);
                    if (layoutSuccess.getVisibility() == View.GONE)
                        layoutSuccess.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * Set a listener to be invoked when the dialog is dismissed.
         *
         * @param listeners the listeners callback
         */
        public Builder listeners(ListenersCallback listeners) {
            // Returns this so the call can be chained before show().
            mListenersCallback = listeners;
            return this;
        }

        /**
         * Builds a new dialog instance.
         */
        @UiThread
        public CynorenSubscribeDialog build() {
            return new CynorenSubscribeDialog(this);
        }

        /**
         * Builds and shows a new dialog instance.
         */
        @UiThread
        public CynorenSubscribeDialog show() {

            // Each call builds a fresh dialog, which replaces the stored dialog, keys and
            // presenter.
            dialog = build();

            dialog.show();

            // A null cynorenKey means no keys were configured. In that case the fail layout is
            // shown and no service info request is made.
            if (cynorenKey == null) {
                LayoutVisibility(DialogVisibility.FAIL);
                lblFailMessage.setText("Add your Cynoren keys to your build.gradle config in android defaultConfig");
            } else {
                cynorenSubscribePresenter.getServiceInfo(cynorenKey.getAppId());
            }
            return dialog;
        }


        /**
         * Dismiss the dialog
         */
        public void DialogDismiss() {
            // Goes through the dialog's dismiss override, so the presenter's onDestroy runs as
            // well.
            dialog.dismiss();
        }

        @Override
        public void onClick(View view) {
            // Every clicked view must carry a DialogAction tag: any other type throws
            // ClassCastException, and a null tag makes the switch throw NullPointerException.
            DialogAction action = (DialogAction) view.getTag();
            String confirmCode;
            switch (action) {
                case OPERATOR_HAMRAH:
                    LayoutVisibility(DialogVisibility.REGISTER);
                    break;
                case SUBSCRIBE_PHONENUMBER:
                    lblRegisterError.setText("");
                    // Stored before validation, so it holds whatever was last submitted, valid or
                    // not.
                    phoneNumber = String.valueOf(txtPhoneNumber.getText());
                    // Only a number that passes Validator.isMobileNumber starts a request;
                    // otherwise the error label is filled and nothing is sent.
                    if (Validator.isMobileNumber(phoneNumber)) {
                        // The app id and channel id come from the keys read in the dialog
                        // constructor.
                        cynorenSubscribePresenter.subscribePhoneNumber(cynorenKey.getAppId(), phoneNumber, cynorenKey.getChannelId());
                    }
                    //Persian Text "This phone number is not valid."
                    else
                        lblRegisterError.setText("شماره وارد شده معتبر نیست.");
                    break;
                case BACK_TO_APPINFO:
                    LayoutVisibility(DialogVisibility.SERVICE_INFO);
                    break;
                case BACK_TO_SUBSCRIBE:
                    LayoutVisibility(DialogVisibility.REGISTER);
                    break;
                case CONFIRM_PHONENUMBER:
                    // Cleared first so an old message does not stay beside a new attempt.
                    lblConfirmError.setText("");
                    confirmCode = String.valueOf(txtConfirmCode.getText());
                    // A null transId means no register reply has reached setRegisterInfo on this
                    // builder.
                    if (transId == null) {
                        //Persian Text "Got an error ..."
                        lblConfirmError.setText("خطایی رخ داده...");
                        Log.v(TAG, "TansactionId is null!");
                    } else
                        cynorenSubscribePresenter.confirmPhoneNumberSubscribe(cynorenKey.getAppId(), phoneNumber, transId, confirmCode);
                    break;
                case GO_TO_APP:
                // GO_TO_APP falls through to DISMISS, so both notify the listener and close the
                // dialog.
                case DISMISS:
                    // Without listeners() there is no one to tell.
                    if (mListenersCallback != null)
                        mListenersCallback.dialogDissmiss();
                    DialogDismiss();
                    break;
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts on key up only, so one press of back dismisses once rather than on both down
            // and up.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                DialogDismiss();
            }
            // Returns false, which leaves the event unconsumed for the dialog's default handling.
            return false;
        }

        @Override
        public void setServiceInfo(JSONObject response) {
            // A missing key throws and skips the lines after it. If Description is absent, the
            // logo and title are set while the description and price keep their old text.
            try {
                imgAppLogo.setImageUrl(response.getString("LogoUrl"));
                lblTitle.setText(response.getString("Name"));
                lblDesc.setText(response.getString("Description"));
                lblCharginDesc.setText(response.getString("ChargingPrice"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void setSubscribeSuccessInfo(JSONObject response) {
            return;
        }

        @Override
        public void setRegisterInfo(Integer transactionId) {
            // Kept for the CONFIRM_PHONENUMBER click, which refuses to send while this is null.
            this.transId = transactionId;
        }

        @Override
        public void setConfirmInfo(JSONObject response) {
            try {
                // Without a Message key the exception is caught and the label keeps its previous
                // text.
                lblSuccessMessage.setText(response.getString("Message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void navigateToFail() {
            LayoutVisibility(DialogVisibility.FAIL);
        }

        @Override
        public void setRegisterError(String error) {
            lblRegisterError.setText(error);
        }

        @Override
        public void setConfirmError(String error) {
            lblConfirmError.setText(error);
        }

        @Override
        public void setServiceInfoError(String error) {
            // Only sets the text; the FAIL layout itself is shown by navigateToFail.
            lblFailMessage.setText(error);
        }

        @Override
        public void navigateToLoading() {
            LayoutVisibility(DialogVisibility.LOADING);
        }

        @Override
        public void navigateToServiceInfo() {
            LayoutVisibility(DialogVisibility.SERVICE_INFO);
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
    }
}
