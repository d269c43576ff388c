/*
 * Base for the app's activities: onCreate keeps the activity itself as its context and then calls
 * the subclass's doInit, so subclass setup always runs after the platform's own onCreate has
 * finished.
 */
package com.lanveza.momoyusdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        doInit();
    }

    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(ctx, cls));
    }

    /**
     * Shows the toast only when AdConfig.DEBUG is set, while showTip2 below shows it in every
     * build.
     */
    protected void showTip(String msg) {
        if (AdConfig.DEBUG) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showTip2(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract void doInit();

    public boolean needStatistics(boolean isActive) {
        return true;
    }
}
