// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface AuthLoginClickListener {
  /** Login was clicked with the clauses agreed to; a token is asked for next. */
  void onLoginClickStart(Context context, JSONObject jsonObject);

  /** Comes before the token callback. */
  void onLoginClickComplete(Context context, JSONObject jsonObject);
}
