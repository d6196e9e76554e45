// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): address lookup (type only).
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
