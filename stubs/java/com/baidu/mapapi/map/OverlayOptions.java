// Stand-in for the Baidu Map SDK (not served by any reachable registry): the options an overlay is made from (BaiduMap.addOverlay).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
