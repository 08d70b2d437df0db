// Stand-in for Play Core's OnSuccessListener (Play Core 1.x is not served).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {

    void onSuccess(ResultT result);
}
