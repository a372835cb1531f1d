// Stand-in for the Flutter embedding's activity (the Flutter engine and renderer are not part of
// this repo): it creates an engine, lets the subclass configure it, and shows a plain View where
// the Flutter view would be.
package i.a.d.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;

public class e_2 extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
        setContentView(new View(this));
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
