/*
 * Builds its list from the filter words of the ad's dislike info, using an empty list when there
 * are none. Clicking a row closes the dialog and passes that word to the item callback; clicking
 * the prompt text leaves the dialog open and calls the prompt callback. Both callbacks are
 * optional and are read at click time, so they may be set before or after the dialog is shown.
 */
package com.dorvitix.gifzzq.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.dorvitix.gifzzq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义样式的广告"不感兴趣"对话框：列出广告给的原因，点一条就回调并关闭；"为什么看到此广告"另有回调。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final List<FilterWord> filterWords;
    private OnDislikeItemClick mOnDislikeItemClick;
    private OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // A null list becomes an empty one, so onCreate and the click handler can iterate and
        // index it without checks.
        filterWords = dislikeInfo.getFilterWords() != null ? dislikeInfo.getFilterWords() : new ArrayList<FilterWord>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_dislike_custom);
        // Names keep the order of filterWords, so a row position is also an index into
        // filterWords.
        List<String> names = new ArrayList<>();
        for (FilterWord word : filterWords) {
            names.add(word.getName());
        }
        ListView list = findViewById(R.id.dislike_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback runs.
                dismiss();
                if (mOnDislikeItemClick != null) {
                    mOnDislikeItemClick.onItemClick(filterWords.get(position));
                }
            }
        });
        TextView prompt = findViewById(R.id.dislike_prompt);
        prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPersonalizationPromptClick != null) {
                    // Passes null, so the receiver gets no prompt object.
                    mOnPersonalizationPromptClick.onClick(null);
                }
            }
        });
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }
}
