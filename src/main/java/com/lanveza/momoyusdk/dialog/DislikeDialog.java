/*
 * Builds a plain vertical list of text rows from the DislikeInfo when the dialog is created, and
 * routes row taps to two optional listeners. The constructor only stores the info and the rows
 * appear in onCreate. The listeners are read from their fields at tap time, so the setters may be
 * called any time before a tap, even after show. A filter-word row closes the dialog before
 * reporting, while the prompt row reports and leaves it open.
 */
package com.lanveza.momoyusdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

/**
 * Custom dislike dialog of an express ad: one line per filter word, then the personalization
 * prompt. A word dismisses the dialog and is reported to OnDislikeItemClick.
 */
public class DislikeDialog extends Dialog {

    private final DislikeInfo mDislikeInfo;
    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        mDislikeInfo = dislikeInfo;
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // One row per filter word, in list order; an empty list leaves only the prompt row, or no
        // rows at all when there is no prompt.
        for (FilterWord filterWord : mDislikeInfo.getFilterWords()) {
            addItem(list, filterWord.getName()).setOnClickListener(v -> {
                // Dismiss runs first, so the dialog is gone even when no listener is set or the
                // listener throws.
                dismiss();
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(filterWord);
                }
            });
        }
        PersonalizationPrompt prompt = mDislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            addItem(list, prompt.getName()).setOnClickListener(v -> {
                // The prompt row never dismisses; closing the dialog is left to the listener or
                // the user.
                if (mOnPersonalizationPromptClick != null) {
                    mOnPersonalizationPromptClick.onClick(prompt);
                }
            });
        }
        setContentView(list);
    }

    /**
     * Returns the new row so the caller can attach its click listener; the padding is in raw
     * pixels, so rows look smaller on denser screens.
     */
    private TextView addItem(LinearLayout list, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(32, 24, 32, 24);
        list.addView(item);
        return item;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }
}
