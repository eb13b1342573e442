// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

public interface PressBackListener {
  /** Back was pressed on the login page, which stays open. */
  void onPressBackListener();
}
