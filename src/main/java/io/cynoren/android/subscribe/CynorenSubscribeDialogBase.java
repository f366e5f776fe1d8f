package io.cynoren.android.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Base of both subscribe dialogs: a Dialog that shows the subclass's inflated {@link #view} and
 * listens to its own showing.
 */
public abstract class CynorenSubscribeDialogBase extends Dialog implements DialogInterface.OnShowListener {

    protected View view;

    public CynorenSubscribeDialogBase(WeakReference<Context> context) {
        this(context, 0);
    }

    public CynorenSubscribeDialogBase(WeakReference<Context> context, int theme) {
        super(context.get(), theme);
        setOnShowListener(this);
    }

    protected final void setViewInternal(View view) {
        setContentView(view);
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
