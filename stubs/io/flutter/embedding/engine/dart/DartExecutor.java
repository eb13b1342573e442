// Stand-in for Flutter's embedding (io.flutter, an engine that runs the compiled Dart app; not served): runs Dart and is the channels' messenger.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The compiled Dart app is absent, so whoever plays it (a test, an example) registers the Dart
 * side's handlers with {@link #setDartMethodCallHandler} and calls the native side with
 * {@link #invokeNativeMethod}. Calls are delivered at once on the calling thread. A call to a
 * side with no handler on that channel is answered notImplemented, as Flutter does.
 */
public class DartExecutor implements BinaryMessenger {

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w("DartExecutor", "Attempted to run a DartExecutor that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(nativeHandlers, channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        deliver(dartHandlers.get(channel), call, callback);
    }

    /** Dart side: what the Dart app's MethodChannel(channel).setMethodCallHandler would set. */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        put(dartHandlers, channel, handler);
    }

    /** Dart side: the Dart app's MethodChannel(channel).invokeMethod(method, arguments). */
    public void invokeNativeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        deliver(nativeHandlers.get(channel), new MethodCall(method, arguments), result);
    }

    /** Drops both sides' handlers; the engine is gone. */
    public void detach() {
        nativeHandlers.clear();
        dartHandlers.clear();
    }

    private static void put(Map<String, MethodChannel.MethodCallHandler> handlers, String channel,
                            MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result result) {
        MethodChannel.Result reply = MethodChannel.decoding(result);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
    }
}
