// Stand-in for the Baidu map SDK's SuggestionResult: keyword suggestions.
package com.baidu.mapapi.search.sug;

import java.util.List;

public class SuggestionResult {
    List<SuggestionInfo> suggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        public String key;
    }
}
