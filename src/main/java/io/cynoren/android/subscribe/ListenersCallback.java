/*
 * Declares callbacks for loading failure, purchase results, network failure and dialog dismissal.
 */
package io.cynoren.android.subscribe;

public interface ListenersCallback {

    void LoadingFail();

    void purchaseDone();

    void purchaseFail();

    void networkFail();

    void dialogDissmiss();
}
