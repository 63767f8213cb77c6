// Stand-in for the Indoorway map SDK, which no registry serves. The map renderer is not rebuilt:
// this is the configuration that MyMapViewConfig extends, each value a plain default.
package com.indoorway.android.map.sdk.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.indoorway.android.common.sdk.model.IndoorwayObjectParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours and sizes the map is drawn with. Rooms of a type given a custom colour get it; the
 * others get the default room colours.
 */
public class MapViewConfig {
    private final Context applicationContext;
    private final Map<String, Integer> customBackgroundColors = new HashMap<>();
    private final Map<String, Integer> customOutlineColors = new HashMap<>();

    public MapViewConfig(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public int getRoomTextColor(IndoorwayObjectParameters parameters) {
        return getTextColor();
    }

    public int getTextShadowColor() {
        return Color.WHITE;
    }

    public int getMapOutdoorBackgroundColor() {
        return Color.WHITE;
    }

    public int getMapIndoorBackgroundColor() {
        return Color.WHITE;
    }

    public int getMapOutlineColor() {
        return Color.DKGRAY;
    }

    public int getDefaultRoomBackgroundColor() {
        return Color.LTGRAY;
    }

    public int getDefaultRoomOutlineColor() {
        return Color.DKGRAY;
    }

    public int getSelectedRoomBackgroundColor(IndoorwayObjectParameters parameters) {
        return Color.YELLOW;
    }

    public int getSelectedRoomOutlineColor(IndoorwayObjectParameters parameters) {
        return Color.RED;
    }

    public int getHeadingColor() {
        return Color.BLUE;
    }

    public int getPositionDotColor() {
        return Color.BLUE;
    }

    public int getPositionDotOutlineColor() {
        return Color.WHITE;
    }

    public int getPositionUncertaintyColor() {
        return 0x332196F3;
    }

    public int getPositionUncertaintyOutlineColor() {
        return 0x662196F3;
    }

    public int getNavigationDotsColor() {
        return Color.BLUE;
    }

    public float getNavigationDotsSize() {
        return 4;
    }

    public float getIconSize() {
        return 24;
    }

    public float getRoomOutlineWidth() {
        return 3;
    }

    public float getMapOutlineWidth() {
        return 3;
    }

    public PointF getHeadingSize() {
        return new PointF(12, 12);
    }

    public float getHeadingDistanceFromCenterPoint() {
        return 16;
    }

    public MapViewConfig setCustomBackgroundColor(String type, int color) {
        customBackgroundColors.put(type, color);
        return this;
    }

    public MapViewConfig setCustomOutlineColor(String type, int color) {
        customOutlineColors.put(type, color);
        return this;
    }

    public int getRoomBackgroundColor(IndoorwayObjectParameters parameters) {
        Integer color = customBackgroundColors.get(parameters.getType());
        return color != null ? color : getDefaultRoomBackgroundColor();
    }

    public int getRoomOutlineColor(IndoorwayObjectParameters parameters) {
        Integer color = customOutlineColors.get(parameters.getType());
        return color != null ? color : getDefaultRoomOutlineColor();
    }
}
