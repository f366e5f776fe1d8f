/*
 * Drives the push-subscribe screens. subscribePhoneNumber and confirmPhoneNumberSubscribe show the
 * loading screen, then start a request on the interactor with this presenter as the listener, and
 * the listener methods move the view to the next screen. The view reference is the only state that
 * changes; onDestroy clears it so that replies arriving later are dropped, while requests already
 * started still run.
 */
package io.cynoren.android.subscribe;

import android.os.Bundle;

import org.json.JSONObject;

class CynorenPushSubscribePresenter implements CynorenPushSubscribeInteractor.OnPushSubscribeListener {

    private CynorenPushSubscribeInteractor cynorenPushSubscribeInteractor;
    private CynorenPushSubscribeView cynorenPushSubscribeView;
    private Bundle bundle;

    CynorenPushSubscribePresenter(Bundle bundle, CynorenPushSubscribeView cynorenPushSubscribeView, CynorenPushSubscribeInteractor cynorenPushSubscribeInteractor) {
        this.cynorenPushSubscribeView = cynorenPushSubscribeView;
        this.cynorenPushSubscribeInteractor = cynorenPushSubscribeInteractor;
        this.bundle = bundle;
    }

    @Override
    public void onRegisterPhoneNumberSuccess(Integer transactionId) {
        // Switches to the confirm screen and gives the view the transaction id it must send back
        // when confirming.
        if (cynorenPushSubscribeView != null) {
            cynorenPushSubscribeView.navigateToConfirm();
            cynorenPushSubscribeView.setRegisterInfo(transactionId);
        }
    }

    @Override
    public void onConfirmPhoneNumberSuccess(JSONObject response) {
        if (cynorenPushSubscribeView != null) {
            cynorenPushSubscribeView.navigateToSuccess();
            cynorenPushSubscribeView.setConfirmInfo(response);
        }
    }

    @Override
    public void onSubscribeSuccess(JSONObject response) {
    }

    /**
     * An already registered number skips the confirm step and goes straight to the success screen.
     */
    @Override
    public void onUserAlreadyRegistered() {
        if (cynorenPushSubscribeView != null) {
            cynorenPushSubscribeView.navigateToSuccess();
        }
    }

    @Override
    public void onRegisterPhoneNumberError(String error) {
        // Returns to the register screen so the user can correct the number, and shows the error
        // there.
        if (cynorenPushSubscribeView != null) {
            cynorenPushSubscribeView.navigateToRegister();
            cynorenPushSubscribeView.setRegisterError(error);
        }
    }

    @Override
    public void onConfirmPhoneNumberError(String error) {
        // Unlike the register error, this only sets the error text and does not change the screen.
        if (cynorenPushSubscribeView != null) {
            cynorenPushSubscribeView.setConfirmError(error);
        }
    }

    public void onDestroy() {
        cynorenPushSubscribeView = null;
    }

    public void subscribePhoneNumber(String phoneNumber) {
        if (cynorenPushSubscribeView != null)
            cynorenPushSubscribeView.navigateToLoading();
        // The request is sent even when the view is gone; its result is then dropped by the null
        // checks in the callbacks.
        cynorenPushSubscribeInteractor.registerPhoneNumber(bundle, phoneNumber, this);
    }

    public void confirmPhoneNumberSubscribe(String phoneNumber, Integer transactionId, String pin) {
        if (cynorenPushSubscribeView != null)
            cynorenPushSubscribeView.navigateToLoading();
        cynorenPushSubscribeInteractor.confirmPhoneNumber(bundle, phoneNumber, transactionId, pin, this);
    }

}
