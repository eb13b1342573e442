// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

import org.json.JSONObject;

public interface AuthPageInListener {
  void onAuthPageInSuccess(JSONObject jsonObject);

  void onAuthPageInFailure(JSONObject jsonObject);
}
