// Stand-in for the Baidu Map SDK (not served by any reachable registry): receives share link results.
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {

	void onGetPoiDetailShareUrlResult(ShareUrlResult result);

	void onGetLocationShareUrlResult(ShareUrlResult result);
}
