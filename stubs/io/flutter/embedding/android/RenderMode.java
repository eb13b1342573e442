// Stand-in for Flutter's embedding (io.flutter, an engine that runs the compiled Dart app; not served): how a Flutter view renders.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture
}
