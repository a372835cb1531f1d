/*
 * Invisible trampoline activity. It reads its intent action and launches either a custom-scheme
 * deep link to the task-add page or MainActivity, then finishes on its first resume. onCreate
 * first shrinks the window to a transparent, touch-through pixel, so nothing visible flashes. Any
 * other action launches nothing, and the activity simply closes.
 */
package com.selterio.timeline;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import c.b.a.d_2;

public final class TransferActivity extends d_2 {
    /**
     * Single shared holder whose getters return the two action strings, so callers can build
     * intents this activity recognizes.
     */
    public static final Companion Companion = new Companion();
    public static final String actionTaskAdd = "action_task_add";
    public static final String actionRoot = "action_root";
    public static final int minimalSize = 1;
    public static final int transparentColor = 0;

    public static final class Companion {
        
        private Companion() {
        }

        public final String getActionRoot() {
            return TransferActivity.actionRoot;
        }

        public final String getActionTaskAdd() {
            return TransferActivity.actionTaskAdd;
        }
    }
    
    public final void launchFromAction() {
        String currentAction = getIntent().getAction();
        // TextUtils.equals accepts a null action, which then matches neither branch.
        if (TextUtils.equals(currentAction, actionTaskAdd)) {
            // This is resolved by the system through ACTION_VIEW. If no activity handles the
            // scheme, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("timeline://app.example/TaskHomePage/remind/add"));
            startActivity(intent);
        } else if (TextUtils.equals(currentAction, actionRoot)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTransparentWindow();
        // The window is adjusted before dispatch, so the short time before finish shows nothing.
        launchFromAction();
    }
    
    // Only forwards the intent, so it closes as soon as it is shown.
    public void onResume() {
    	super.onResume();
    	finish();
    }

    // Shrinks the window to a transparent, untouchable 1x1 square in the top-end corner.
    public final void applyTransparentWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.0f;
        params.width = minimalSize;
        params.height = minimalSize;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.TOP | Gravity.END;
        getWindow().setAttributes(params);
        getWindow().getDecorView().setBackgroundColor(transparentColor);
        // FLAG_NOT_TOUCHABLE passes touches to the windows behind, so the screen stays usable
        // while this window exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The empty body swallows back presses; the activity still exits through finish in onResume.
     */
    public void onBackPressed() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
