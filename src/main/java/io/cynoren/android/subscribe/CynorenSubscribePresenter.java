/*
 * Connects a CynorenSubscribeView to the interactor and acts as the interactor's listener. The
 * register and confirm request methods first switch the view to loading, then start the interactor
 * call with this presenter as callback; service info starts its request without a loading screen.
 * Each callback moves the view to a screen and then fills it. Every view call is guarded because
 * onDestroy clears the view, so responses that arrive after teardown are dropped. The interactor
 * reference is never cleared, so requests can still start after onDestroy, but their view updates
 * are lost.
 */
package io.cynoren.android.subscribe;

import org.json.JSONObject;

public class CynorenSubscribePresenter implements CynorenSubscribeInteractor.OnSubscribeListener {

    private CynorenSubscribeView cynorenSubscribeView;
    private CynorenSubscribeInteractor cynorenSubscribeInteractor;


    CynorenSubscribePresenter(CynorenSubscribeView cynorenSubscribeView, CynorenSubscribeInteractor cynorenSubscribeInteractor) {
        this.cynorenSubscribeView = cynorenSubscribeView;
        this.cynorenSubscribeInteractor = cynorenSubscribeInteractor;
    }

    @Override
    public void onServiceInfoSuccess(JSONObject result) {
        if (cynorenSubscribeView != null) {
            cynorenSubscribeView.navigateToServiceInfo();
            cynorenSubscribeView.setServiceInfo(result);
        }
    }

    @Override
    public void onRegisterPhoneNumberSuccess(Integer transactionId) {

        if (cynorenSubscribeView != null) {

            cynorenSubscribeView.navigateToConfirm();
            // The view receives the id that confirmPhoneNumberSubscribe later needs as its
            // transactionId argument.
            cynorenSubscribeView.setRegisterInfo(transactionId);

        }
    }

    @Override
    public void onUserAlreadyRegistered() {
        if (cynorenSubscribeView != null){
            // Already registered users go straight to the success screen, and no confirm info is
            // set.
            cynorenSubscribeView.navigateToSuccess();
        }
    }

    @Override
    public void onConfirmPhoneNumberSuccess(JSONObject result) {

        if (cynorenSubscribeView != null) {
            cynorenSubscribeView.navigateToSuccess();
            cynorenSubscribeView.setConfirmInfo(result);
        }
    }

    @Override
    public void onSubscribeSuccess(JSONObject result) {
    }


    @Override
    public void onServiceInfoError(String message) {
        if (cynorenSubscribeView != null) {
            cynorenSubscribeView.navigateToFail();
            cynorenSubscribeView.setServiceInfoError(message);
        }
    }

    @Override
    public void onRegisterPhoneNumberError(String message) {
        if (cynorenSubscribeView != null) {
            // Errors return the user from loading to the register screen, for example with the
            // "TransactionId not found" message built by the interactor.
            cynorenSubscribeView.navigateToRegister();
            cynorenSubscribeView.setRegisterError(message);
        }
    }

    @Override
    public void onConfirmPhoneNumberError(String message) {
        if (cynorenSubscribeView != null) {
            // Errors return the user to the confirm screen, so the code can be entered again with
            // the same transactionId.
            cynorenSubscribeView.navigateToConfirm();
            cynorenSubscribeView.setConfirmError(message);
        }
    }

    /**
     * Only the view is released; pending interactor callbacks still reach this presenter but skip
     * the view.
     */
    public void onDestroy() {
        cynorenSubscribeView = null;
    }

    public void getServiceInfo(String appid) {
        cynorenSubscribeInteractor.serviceInfo(appid, this);
    }

    public void subscribePhoneNumber(String appId, String phoneNumber, String operator) {

        if (cynorenSubscribeView != null) {
            cynorenSubscribeView.navigateToLoading();
        }

        cynorenSubscribeInteractor.subscribePhoneNumber(appId, phoneNumber, operator, this);
    }

    public void confirmPhoneNumberSubscribe(String appId, String phoneNumber, Integer transactionId, String confirmCode) {
        if (cynorenSubscribeView != null) {
            cynorenSubscribeView.navigateToLoading();
        }

        cynorenSubscribeInteractor.confirmPhoneNumber(appId, phoneNumber, transactionId, confirmCode, this);
    }


}
