// Stand-in for Flutter's embedding (io.flutter, an engine that runs the compiled Dart app; not served): the messenger a channel talks through.
package io.flutter.plugin.common;

/**
 * Carries method calls between the two sides of a named channel. The stand-in hands calls over as
 * objects (already through {@link MethodChannel}'s codec check) instead of encoded bytes.
 */
public interface BinaryMessenger {

    /** Native side: sets (or clears, with null) the handler of calls arriving from Dart. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Native side: sends a call to Dart; the reply goes to callback. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
