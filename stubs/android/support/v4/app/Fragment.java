// Stand-in for the support library's Fragment (Google's Maven only, not reachable here):
// arouter-compiler and arouter-api 1.5.2 name the type beside android.app.Fragment; nothing here
// is one.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
