// Stand-in for the Baidu map SDK (com.baidu.mapapi): a plain view in place of the map: a light background with a dot per marker, placed around the map centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws no map tiles: only the background and a dot per marker, ignoring marker icons,
 * own-position data and zoom; onPause, onResume and onDestroy do nothing.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // About 1 px per metre (1e-5 degree) around the centre.
        MapStatus status = map.getMapStatus();
        double lat0 = status.target != null ? status.target.latitude : 0;
        double lng0 = status.target != null ? status.target.longitude : 0;
        float r = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(230, 60, 60));
        for (OverlayOptions o : map.getOverlays()) {
            if (o instanceof MarkerOptions && ((MarkerOptions) o).getPosition() != null) {
                float x = status.target == null ? cx : cx + (float) ((((MarkerOptions) o).getPosition().longitude - lng0) * 1e5);
                float y = status.target == null ? cy : cy - (float) ((((MarkerOptions) o).getPosition().latitude - lat0) * 1e5);
                canvas.drawCircle(x, y, r, paint);
            }
        }
    }
}
