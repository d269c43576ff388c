// Stand-in for the ad SDK (no ad network here): see TTAdNative.
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class DislikeInfo {

    private final List<FilterWord> filterWords = Arrays.asList(
            new FilterWord("不感兴趣"), new FilterWord("内容质量差"), new FilterWord("看过了"));

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return new PersonalizationPrompt();
    }
}
