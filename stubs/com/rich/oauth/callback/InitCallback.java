// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

public interface InitCallback {
  void onInitSuccess();

  void onInitFailure(String message);
}
