/* Stand-in for Google Play services' Tasks API (see Task): tasks already done. */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class Tasks {

    public static <TResult> Task<TResult> forResult(final TResult result) {
        return new Task<TResult>() {
            @Override
            public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<? super TResult> listener) {
                executor.execute(() -> listener.onSuccess(result));
                return this;
            }
        };
    }
}
