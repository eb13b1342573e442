// Stand-in for the carrier one-tap login SDK (com.rich.oauth, a sign-in service that isn't served).
package com.rich.oauth.util;

public final class AuthConstants {
  /** UIConfigBuild.setUnCheckWay: login before the clauses are agreed to goes to the unchecked-dialog listener (else a toast). */
  public static final int AUTHUNCHECKWAY_SECONDAUTHDIALOG = 1;

  private AuthConstants() {
  }
}
