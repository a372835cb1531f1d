// Stand-in for the Flutter engine: no Dart VM runs; its messenger delivers each method call sent on
// a channel to the handler registered under that channel's name and hands the reply back.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static class DartExecutor implements BinaryMessenger {
        private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

        public BinaryMessenger getBinaryMessenger() {
            return this;
        }

        @Override
        public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
            handlers.put(channel, handler);
        }

        @Override
        public void send(String channel, MethodCall call, MethodChannel.Result result) {
            MethodChannel.MethodCallHandler handler = handlers.get(channel);
            if (handler == null) {
                result.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        }
    }
}
