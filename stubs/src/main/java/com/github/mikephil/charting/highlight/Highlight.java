// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a highlighted value (type only).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
