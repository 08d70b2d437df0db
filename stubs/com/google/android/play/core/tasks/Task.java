// Stand-in for Play Core's Task (Play Core 1.x is not served): the stand-in store answers at once,
// so the task is complete and a success listener gets its result when it is added.
package com.google.android.play.core.tasks;

public class Task<ResultT> {

    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        listener.onSuccess(result);
        return this;
    }
}
