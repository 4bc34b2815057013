/*
 * Serves as both the success listener and the failure listener of a task. Each outcome is
 * forwarded, along with the stored target, to a static handler.
 */
package com.solrivex.android;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class PushRegistrationListener implements OnSuccessListener<Object>, OnFailureListener
    {
    public final Object target;

    /**
     * The target is cast differently in each callback: to PadelViewModel on failure and to
     * PushTarget on success, so it must fit the cast of whichever callback runs.
     */
    public PushRegistrationListener(Object target) {
        super();
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        PushRegistrar.onTokenRequestFailed((PadelViewModel) target, e);
    }

    @Override
    public void onSuccess(Object result) {
        PushRegistrar.invokeListener((PushTarget) target, result);
    }
}
