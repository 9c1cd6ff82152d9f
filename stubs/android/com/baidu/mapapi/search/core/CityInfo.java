// Stand-in for the Baidu map SDK's CityInfo: a city suggested for an ambiguous POI keyword.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
