// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.cmic.gen.sdk.view;

/** Handed to the unchecked-clauses listener; calling it goes on with the login. */
public interface AuthLoginCallBack {
  void onAuthLoginCallBack();
}
