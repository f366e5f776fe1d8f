/*
 * Six constants naming the screens a dialog can show, from loading to success.
 */
package io.cynoren.android.subscribe.model;

public enum DialogVisibility {
    LOADING,
    FAIL,
    SERVICE_INFO,
    REGISTER,
    CONFIRM,
    SUCCESS;
}
