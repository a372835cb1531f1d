// Stand-in for Flutter's messenger between Dart and the host: calls travel as MethodCall objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result result);
}
