package io.cynoren.android.subscribe;

import org.json.JSONObject;

/**
 * Screen operations a presenter calls: the navigateTo methods switch which screen is shown, and
 * the set methods fill it with results or error text.
 */
public interface CynorenPushSubscribeView {
    void setSubscribeSuccessInfo(JSONObject response);

    void navigateToLoading();

    void navigateToChooseOperator();

    void navigateToRegister();

    void navigateToConfirm();

    void setRegisterInfo(Integer transactionId);

    void setConfirmInfo(JSONObject response);

    void navigateToSuccess();

    void setRegisterError(String error);

    void setConfirmError(String error);
}
