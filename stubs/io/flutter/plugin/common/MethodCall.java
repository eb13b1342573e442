// Stand-in for Flutter's embedding (io.flutter, an engine that runs the compiled Dart app; not served): a call on a method channel.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
