package io.cynoren.android.subscribe;

import org.json.JSONObject;

/**
 * The presenter calls a navigate method first to pick the visible screen, then a set method to
 * fill it with response data or an error message.
 */
public interface CynorenSubscribeView {

    void navigateToServiceInfo();

    void navigateToRegister();

    void navigateToConfirm();

    void navigateToSuccess();

    void navigateToFail();

    void navigateToLoading();

    void setServiceInfo(JSONObject serviceInfo);

    void setServiceInfoError(String serviceInfoError);

    void setRegisterInfo(Integer transactionId);

    void setRegisterError(String registerError);

    void setConfirmInfo(JSONObject confirmInfo);

    void setConfirmError(String confirmError);

    void setSubscribeSuccessInfo(JSONObject subscribe);

}
