/*
 * Shows the privacy protocol in a title-less dialog with a title, a scrollable body and a back
 * button that dismisses it. onCreate inflates the layout and wires the views through init, which
 * loads the text from a string resource and swaps a sample name for AdConfig.PRIVACY_COMPANY_NAME.
 * onStart then sizes the window to a square of 80% of the shorter screen side.
 */
package com.lanveza.momoyusdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanveza.momoyusdk.utils.UIUtils;

//隐私协议
public class ProtocolDialogInGame extends Dialog {
    private Context context;
    private TextView title;
    private TextView content;



    private Button backButton;

    public ProtocolDialogInGame(Context context) {
        super(context,R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //设置dialog的宽高
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen size is read through GongGaoActivity.mContext rather than the dialog's own
        // context. For example, a 1080x1920 portrait screen gives 864x864, and a 1920x1080
        // landscape screen also gives 864x864.
        int screenWidth = UIUtils.getScreenWidthInPx(GongGaoActivity.mContext);
        int screenHeight = UIUtils.getScreenHeightInPx(GongGaoActivity.mContext);
        if(screenWidth>screenHeight){
            //横屏
            params.width = (int)(screenHeight*0.8f);
            params.height = (int)(screenHeight*0.8f);
        }else{
            //竖屏
            params.width = (int)(screenWidth*0.8f);
            params.height = (int)(screenWidth*0.8f);
        }
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_protocol_ingame);
        init();
    }

    private void init() {
        title = findViewById(R.id.uniform_dialog_title);
        title.setText("隐私协议说明");
        content = findViewById(R.id.protocol_center_content);
        // ScrollingMovementMethod lets this TextView scroll long text on its own, with no
        // ScrollView around it.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        String contentText = MainActivity.mContext.getString(R.string.protocol_content_text);
        // The replacement runs only when the configured name is absent, so text that already holds
        // that name is shown unchanged.
        if(!contentText.contains(AdConfig.PRIVACY_COMPANY_NAME)){
            contentText = contentText.replace("示例工作室",AdConfig.PRIVACY_COMPANY_NAME);
        }
        content.setText(contentText);
        backButton = findViewById(R.id.base_backBtn);//返回键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
