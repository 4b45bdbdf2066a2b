// Stand-in for Play services tasks Continuation: work run on a completed Task's outcome.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
