// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): an indoor place result (type only).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
