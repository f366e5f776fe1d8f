/*
 * Ten constants naming the user actions that dialog code can react to; the enum carries no fields
 * or behavior.
 */
package io.cynoren.android.subscribe.model;

public enum DialogAction {
    SUBSCRIBE_PHONENUMBER,
    BACK_TO_APPINFO,
    BACK_TO_SUBSCRIBE,
    CONFIRM_PHONENUMBER,
    TRY_AGAIN,
    SEND_VERIFY_CODE_AGAIN,
    OPERATOR_HAMRAH,
    OPERATOR_IRANCELL,
    GO_TO_APP,
    DISMISS;
}
