/* Stand-in for Google Play services' Tasks API: the result of an asynchronous call. */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {

    /** The listener runs on the executor once the task succeeds (at once if it already has). */
    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);
}
