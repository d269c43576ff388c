/*
 * Shows the privacy agreement as a square dialog sized to 80% of the screen's shorter side. The
 * agreement text comes from a string resource with the company name swapped in, and one phrase is
 * made into a link that opens a settings action. Agreeing stores 1 in SharedPreferences and then
 * calls the callback's agree(); cancelling stores nothing and calls cancel(). Both buttons dismiss
 * the dialog first, and either callback is skipped when none was set.
 */
package com.lanveza.momoyusdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanveza.momoyusdk.utils.UIUtils;

public class ProtocolDialog extends Dialog {

    private Context mContext;
    private TextView titleTv;
    private TextView protocolTv;
    private Button cancelButton;
    private Button confirmButton;
    private LayoutInflater inflater;
    private ProtocolDialogCallback mCallback;

    private static final String TAG = "ProtocolDialog";

    //For OAID
    private static final String ACTION_SIMPLE_PRIVACY = "com.huawei.hms.ppskit.ACTION.SIMPLE_PRIVACY";
    /**
     * Intent action sent when the user taps the settings link in the agreement text.
     */
    private static final String ACTION_OAID_SETTING = "com.huawei.hms.action.OAID_SETTING";
    // The phrase of protocol_content_text that links to the OAID setting.
    private static final String OAID_SETTING_TEXT = "OAID设置";

    public ProtocolDialog(Context context) {
        // The dialog is styled with R.style.dialog; mContext is kept for inflation, strings,
        // preferences and launching intents.
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public void setCallback(ProtocolDialogCallback callback) {
        mCallback = callback;
    }

    public interface ProtocolDialogCallback {
        void cancel();

        void agree();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen size is taken from GongGaoActivity.mContext rather than this dialog's own
        // context.
        int screenWidth = UIUtils.getScreenWidthInPx(GongGaoActivity.mContext);
        int screenHeight = UIUtils.getScreenHeightInPx(GongGaoActivity.mContext);
        // The side is 80% of the shorter screen side in either orientation. Example: 1920x1080
        // gives int(1080*0.8) = 864, so the dialog is 864x864.
        if (screenWidth>screenHeight){
            lp.width = (int) (screenHeight*0.8f);
            lp.height = lp.width;
        }else {
            lp.width = (int) (screenWidth*0.8f);
            lp.height= lp.width;
        }

        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = LayoutInflater.from(mContext);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.dialog_protocol, null);
        setContentView(view);

        titleTv = findViewById(R.id.uniform_dialog_title);
        titleTv.setText(mContext.getString(R.string.protocol_title));
        protocolTv = findViewById(R.id.protocol_center_content);
        initClickableSpan();
        initButtonBar(view);
    }

    private void initButtonBar(ViewGroup view) {
        confirmButton = view.findViewById(R.id.base_okBtn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference file name and the key are both AdConfig.PACKAGE_NAME. commit()
                // writes synchronously, so the value is stored before agree() runs.
                SharedPreferences sp = mContext.getSharedPreferences(AdConfig.PACKAGE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(AdConfig.PACKAGE_NAME, 1);
                editor.commit();
                dismiss();
                Log.d(TAG,"Show protocol dialog.");
                if(mCallback != null) {
                    mCallback.agree();
                }
            }
        });
        cancelButton = view.findViewById(R.id.base_cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel writes no preference, so there is no stored agreement afterwards.
                dismiss();
                if(mCallback != null) {
                    mCallback.cancel();
                }
            }
        });
    }

    private void initClickableSpan() {
        // Overwritten by LinkMovementMethod at the end of this method. That class extends
        // ScrollingMovementMethod, so the text still scrolls and also handles span clicks.
        protocolTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String contents = mContext.getString(R.string.protocol_content_text);
        // Swaps the placeholder 示例工作室 in the resource text for the configured company name, but
        // only when the configured name is not already present.
        if (!contents.contains(AdConfig.PRIVACY_COMPANY_NAME)){
            contents = contents.replace("示例工作室", AdConfig.PRIVACY_COMPANY_NAME);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(contents);
        ClickableSpan oaidLink = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(ACTION_OAID_SETTING);
            }
        };
        // The resource text must contain OAID_SETTING_TEXT. If it does not, indexOf returns -1,
        // and setSpan rejects a negative start.
        int oaidStart = contents.indexOf(OAID_SETTING_TEXT);
        stringBuilder.setSpan(oaidLink, oaidStart, oaidStart + OAID_SETTING_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTv.setText(stringBuilder);
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Link handler for a single action. It does nothing if there is no PackageManager.
     */
    private void startActivity(String action) {
        Intent intent = new Intent(action);
        PackageManager manager = mContext.getPackageManager();
        if (manager == null) {
            return;
        }
        // setPackage limits the launch to that one package. Launches only if an activity there
        // resolves the action; otherwise an explanatory alert is shown.
        intent.setPackage("com.huawei.hwid");
        if (!manager.queryIntentActivities(intent, 0).isEmpty()) {
            mContext.startActivity(intent);
        } else {
            addAlertView();
        }
    }

    /**
     * Both buttons are looked up in onCreate, so these getters return null before the dialog is
     * first shown.
     */
    public Button getOkBtn() {
        return confirmButton;
    }

    public Button getCancelBtn() {
        return cancelButton;
    }

    /**
     * The confirm button has a null listener, so pressing it only dismisses the alert.
     */
    private void addAlertView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.alert_title));
        builder.setMessage(mContext.getString(R.string.alert_content));
        builder.setPositiveButton(mContext.getString(R.string.alert_confirm), null);
        builder.show();
    }
}
