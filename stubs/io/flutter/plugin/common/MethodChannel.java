// Stand-in for Flutter's embedding (io.flutter, an engine that runs the compiled Dart app; not served): a named channel of method calls.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls go both ways: invokeMethod sends to the Dart side, the handler receives Dart's calls.
 * Arguments and replies pass the standard codec's rule: null, Boolean, Number, String, byte[],
 * int[], long[], double[], List and Map of those; anything else throws, as encoding would. Each
 * side gets its own copy of lists and maps. A handler that throws answers the call with an error.
 */
public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, encode(arguments)), decoding(callback));
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (call, result) -> {
            Result reply = decoding(result);
            try {
                handler.onMethodCall(new MethodCall(call.method, encode(call.arguments)), reply);
            } catch (RuntimeException e) {
                // As Flutter does: a failing handler answers Dart with an error.
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.error("error", e.getMessage(), null);
            }
        });
    }

    /** Wraps a reply so that what passes through it is encoded the same way. */
    public static Result decoding(Result result) {
        return new Result() {
            @Override
            public void success(Object value) {
                if (result != null) result.success(encode(value));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (result != null) result.error(errorCode, errorMessage, encode(errorDetails));
            }

            @Override
            public void notImplemented() {
                if (result != null) result.notImplemented();
            }
        };
    }

    /** The standard codec's value rule, giving a copy as decoding would. */
    public static Object encode(Object value) {
        if (value == null || value instanceof Boolean || value instanceof Number || value instanceof String
                || value instanceof byte[] || value instanceof int[] || value instanceof long[] || value instanceof double[]) {
            return value;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(encode(item));
            return copy;
        }
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(encode(entry.getKey()), encode(entry.getValue()));
            }
            return copy;
        }
        throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
    }
}
