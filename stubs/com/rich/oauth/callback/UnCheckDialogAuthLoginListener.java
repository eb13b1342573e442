// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

import android.content.Context;

import com.cmic.gen.sdk.view.AuthLoginCallBack;

public interface UnCheckDialogAuthLoginListener {
  /** Login was clicked before the clauses were agreed to; authLoginCallBack goes on with it. */
  void onUncheckedAuthLoginListener(Context context, AuthLoginCallBack authLoginCallBack);
}
