// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

public interface PreLoginCallback {
  void onPreLoginSuccess();

  void onPreLoginFailure(String message);
}
