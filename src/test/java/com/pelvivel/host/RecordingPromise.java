package com.pelvivel.host;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;

/** The host's side of a JavaScript promise: keeps how the module settled it. */
public class RecordingPromise implements Promise {
  public boolean settled;
  @Nullable public Object value;
  /** reject(code) gives the code; reject(throwable) gives its message. */
  @Nullable public String rejection;

  @Override
  public void resolve(@Nullable Object value) {
    settled = true;
    this.value = value;
  }

  @Override
  public void reject(String code) {
    settled = true;
    rejection = code;
  }

  @Override
  public void reject(Throwable throwable) {
    settled = true;
    rejection = String.valueOf(throwable.getMessage());
  }

  @Override
  public String toString() {
    return !settled ? "pending" : rejection != null ? "rejected " + rejection : "resolved " + value;
  }
}
