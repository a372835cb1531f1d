// Stand-in for the support library's activity that TransferActivity extends: a plain Activity.
package c.b.a;

import android.app.Activity;

public class d_2 extends Activity {
}
