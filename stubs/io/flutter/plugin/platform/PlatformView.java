// Stand-in for Flutter's embedding (io.flutter, an engine that runs the compiled Dart app; not served): a native view shown in the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
