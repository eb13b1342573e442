// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface CheckboxUnCheckedClickListener {
  void onCheckboxChecked(Context context, JSONObject jsonObject);
}
