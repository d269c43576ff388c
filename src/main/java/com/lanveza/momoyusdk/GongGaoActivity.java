/*
 * Startup notice screen: doInit fills in the company, registration number and app name from
 * AdConfig, then runs the privacy step. After the user agrees, or at once when a non-zero consent
 * value is stored, a Handler message delayed by 2000 ms opens MainActivity and finishes this
 * screen. Any exception during that setup skips straight to MainActivity. onKeyDown consumes Back
 * and Home, and onStart counts its own calls for needStatistics.
 */
package com.lanveza.momoyusdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveza.momoyusdk.utils.Log;
import com.lanveza.momoyusdk.utils.UIUtils;

public class GongGaoActivity extends BaseActivity {

    /**
     * Static reference to the current instance, assigned in doInit.
     */
    public static Context mContext;

    /**
     * onResume sets it and onPause clears it, so onResume calls next only when it is still true
     * from an earlier resume with no pause in between.
     */
    public boolean canJump = false;

    private static final int CONSENT_MSG_TYPE = 200;
    private static final int PROTOCOL_MSG_TYPE = 100;
    /**
     * Delay in milliseconds before the consent message opens MainActivity, used both after
     * agreeing and when consent is already stored.
     */
    private static final int MSG_DELAY_MS = 2000;
    private static final int MSG_DELAY_MS_2 = 2000;

    private static final String TAG = "GongGao";

    /**
     * Read by needStatistics to tell the first start from later ones.
     */
    private int mStartedCount = 0; // onStart 被调用的次数

    private LayoutInflater inflater;

    /**
     * Only CONSENT_MSG_TYPE is acted on; a message with any other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONSENT_MSG_TYPE:
                    Log.d(TAG, "CONSENT_MSG_TYPE+++++++++++");
                    toNextActivity();
                    break;
            }
        }
    };

    @Override
    protected void doInit() {
        mContext = this;

        try {
            if (UIUtils.isLandscape(this)) {
                setContentView(R.layout.gonggao_landscape_activity);
            } else {
                setContentView(R.layout.gonggao_activity);
            }

            TextView companyNameView = findViewById(R.id.comp_name);
            TextView ruanzhuNoView = findViewById(R.id.ruanzhu_no);
            TextView gameNameView = findViewById(R.id.game_name);

            companyNameView.setText(AdConfig.COMPANY_NAME);

            // Without a registration number, the first line shows the game name and the second is
            // cleared, so the name is not printed twice.
            if (AdConfig.RUAN_ZHU_NO == null || AdConfig.RUAN_ZHU_NO.equals("")) {
                ruanzhuNoView.setText("游戏名：" + AdConfig.APP_NAME);
                gameNameView.setText("");
            } else {
                ruanzhuNoView.setText("软著号: " + AdConfig.RUAN_ZHU_NO);
                gameNameView.setText("游戏名：" + AdConfig.APP_NAME);
            }

            showPrivacyDialog();
        } catch (Exception e) {
            printStatusMsg("2222222222");
            toNextActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // On API 28 and later this lets the window draw into a display cutout on the short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        mStartedCount++;
    }

    private static void printStatusMsg(String msg) {
    }

    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    // 切换至 MainActivity
    private void toNextActivity() {
        Log.e(TAG, "toNextActivity:MainActivity");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so Back from MainActivity does not return to it.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.canJump) {
            this.next();
        }
        this.canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the notice cannot be left with it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 根据当前 Activity 的启动次数判断是否需要统计
    @Override
    public boolean needStatistics(boolean activity) {
        // With the argument true it is true only before the first onStart; with false it allows
        // one more. For example, when mStartedCount is 1, true gives false and false gives true.
        if (activity) return mStartedCount < 1;
        else return mStartedCount < 2;
    }

    // 隐私声明展示
    private void showPrivacyDialog() {
        Log.d(TAG, "showPrivacyDialog.");
        // The consent value is read under the package-name key from preferences that are also
        // named after the package; 0, the default when nothing is stored, means the dialog is
        // shown.
        int status = getPreferences(AdConfig.PACKAGE_NAME, 0);
        if (status == 0) {
            Log.d(TAG, "Show protocol dialog.");
            ProtocolDialog dialog = new ProtocolDialog(this);
            dialog.setCallback(new ProtocolDialog.ProtocolDialogCallback() {
                @Override
                public void agree() {
                    sendMessage(CONSENT_MSG_TYPE, MSG_DELAY_MS);
                }

                @Override
                public void cancel() {
                    // Declining finishes this screen without ever opening MainActivity.
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            sendMessage(CONSENT_MSG_TYPE, MSG_DELAY_MS);
        }
    }

    private int getPreferences(String key, int defaultValue) {
        SharedPreferences sp = getSharedPreferences(AdConfig.PACKAGE_NAME, Context.MODE_PRIVATE);
        int result = sp.getInt(key, defaultValue);
        Log.d(TAG, "Key:" + key + ", Preference value is: " + result);
        return result;
    }

    private void sendMessage(int what, int delay) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        mHandler.sendMessageDelayed(message, delay);
    }

}
