// Stand-in for the ad SDK (no ad network here): see TTAdNative. An express ad renders as a solid
// block of its slot's size with the word 广告 on it; a tap on it is a click, and its close mark
// (×) asks the dislike reason.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot slot;
    private final DislikeInfo dislikeInfo = new DislikeInfo();
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** Ignored: this stand-in's ads have a single slide. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Never called back: this stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    /** The close mark shows this dialog instead of the default reasons. */
    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /** A slot height of 0 leaves the height to the ad: 16:9 here. */
    public void render() {
        TTAdNative.post(() -> {
            float heightDp = slot.heightDp > 0 ? slot.heightDp : slot.widthDp * 9 / 16;
            float density = context.getResources().getDisplayMetrics().density;
            int width = Math.round(slot.widthDp * density);
            int height = Math.round(heightDp * density);

            FrameLayout view = new FrameLayout(context);
            view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            view.setMinimumWidth(width);
            view.setMinimumHeight(height);
            view.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
            view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));

            TextView word = new TextView(context);
            word.setText("广告");
            word.setTextColor(Color.WHITE);
            view.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

            TextView close = new TextView(context);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.rgb(0x0D, 0x47, 0xA1));
            close.setPadding(16, 0, 16, 0);
            close.setOnClickListener(v -> showDislike());
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

            listener.onRenderSuccess(view, slot.widthDp, heightDp);
            listener.onAdShow(view, getInteractionType());
        });
    }

    private void showDislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
            return;
        }
        List<FilterWord> filterWords = dislikeInfo.getFilterWords();
        String[] words = new String[filterWords.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = filterWords.get(i).getName();
        }
        new AlertDialog.Builder(dislikeActivity)
                .setTitle("不感兴趣")
                .setItems(words, (dialog, which) -> dislikeCallback.onSelected(which, words[which], false))
                .setOnCancelListener(dialog -> dislikeCallback.onCancel())
                .show();
        dislikeCallback.onShow();
    }

    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
