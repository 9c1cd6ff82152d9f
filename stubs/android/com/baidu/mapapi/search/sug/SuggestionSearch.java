// Stand-in for the Baidu map SDK's SuggestionSearch (keyword suggestions). The app only declares a
// field of this type and never creates or asks one, so it has no members.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private SuggestionSearch() {
    }
}
