// Stand-in for Google Play services' Task (not served here), as the ML Kit stand-in hands it back.
package com.google.android.gms.tasks;

import androidx.annotation.Nullable;

/** A task that has already succeeded: each listener added runs at once. */
public final class Task<TResult> {
  @Nullable private final TResult result;

  private Task(@Nullable TResult result) {
    this.result = result;
  }

  public static <TResult> Task<TResult> forResult(@Nullable TResult result) {
    return new Task<>(result);
  }

  public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
    listener.onSuccess(result);
    return this;
  }

  /** Never called: this task doesn't fail. */
  public Task<TResult> addOnFailureListener(OnFailureListener listener) {
    return this;
  }

  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    listener.onComplete(this);
    return this;
  }

  public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
  }

  public interface OnFailureListener {
    void onFailure(Exception e);
  }

  public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
  }
}
