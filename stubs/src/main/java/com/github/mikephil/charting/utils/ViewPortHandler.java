// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the chart's drawing area as handed to value formatters (empty here: the app's formatters do not read it).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
