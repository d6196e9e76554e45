// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): a place detail result (type only).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
