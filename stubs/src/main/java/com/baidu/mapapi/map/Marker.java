// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map (type only).
package com.baidu.mapapi.map;

public class Marker {
}
