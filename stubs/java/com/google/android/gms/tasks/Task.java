package com.google.android.gms.tasks;

/**
 * Stand-in for a Google Play services task: the stand-ins only make tasks that are already done.
 */
public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // The listener runs at once on the caller's thread, because the task is already finished;
        // Google Play services instead posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}
