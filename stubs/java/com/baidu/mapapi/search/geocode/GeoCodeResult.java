// Stand-in for the Baidu Map SDK (not served by any reachable registry): the result of a forward geocode (never produced here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
