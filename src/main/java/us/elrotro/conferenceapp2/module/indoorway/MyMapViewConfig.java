/*
 * Supplies the colors and sizes an Indoorway map view draws with, by overriding MapViewConfig
 * getters. Most overrides look up one of the app's color resources through the application
 * context, and the rest defer to the superclass. Room fill colors are chosen from the object's
 * type string. Outline widths are scaled down from the inherited room outline width. The class
 * declares no fields, so each getter call resolves its resource again.
 */
package us.elrotro.conferenceapp2.module.indoorway;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.indoorway.android.common.sdk.model.IndoorwayObjectParameters;
import com.indoorway.android.map.sdk.config.MapViewConfig;

import org.jetbrains.annotations.NotNull;

import us.elrotro.conferenceappdemo.R;

public class MyMapViewConfig extends MapViewConfig{
    /**
     * The context goes only to the superclass; the getApplicationContext() calls in the getters
     * below are inherited from it.
     */
    public MyMapViewConfig(@NotNull Context context) {
        super(context);
    }

    /**
     * These object-method overrides only defer to the superclass, so equality, hashing, cloning,
     * string form and finalization behave exactly as MapViewConfig defines them.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getTextColor() {
        // Uses the same resource as getRoomTextColor, so general text and room labels always share
        // one color.
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_text_color);
    }

    @Override
    public int getRoomTextColor(@NotNull IndoorwayObjectParameters parameters) {
        // The parameters are ignored, so every room's label gets the same color whatever its type.
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_text_color);
    }

    @Override
    public int getTextShadowColor() {
        return super.getTextShadowColor();
    }

    @Override
    public int getMapOutdoorBackgroundColor() {
        // Outdoor and indoor backgrounds resolve to the same resource, so the map looks the same
        // inside and outside buildings.
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_background_color);
    }

    @Override
    public int getMapIndoorBackgroundColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_background_color);
    }

    @Override
    public int getMapOutlineColor() {
        // Shares the stroke resource with getDefaultRoomOutlineColor, so map and room outlines
        // have matching colors.
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_outline_stroke_color);
    }

    @Override
    public int getDefaultRoomBackgroundColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_room_background_color);
    }

    @Override
    public int getDefaultRoomOutlineColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_outline_stroke_color);
    }

    @Override
    public int getSelectedRoomBackgroundColor(@NotNull IndoorwayObjectParameters parameters) {
        // The parameters are ignored, so any selected room is filled with one color, unlike the
        // per-type fill in getRoomBackgroundColor.
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_room_selected_color);
    }

    @Override
    public int getSelectedRoomOutlineColor(@NotNull IndoorwayObjectParameters parameters) {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_room_selected_stroke_color);
    }

    @Override
    public int getHeadingColor() {
        return super.getHeadingColor();
    }

    @Override
    public int getPositionDotColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_user_location_color);
    }

    @Override
    public int getPositionDotOutlineColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_user_location_stroke_color);
    }

    @Override
    public int getPositionUncertaintyColor() {
        return super.getPositionUncertaintyColor();
    }

    @Override
    public int getPositionUncertaintyOutlineColor() {
        return super.getPositionUncertaintyOutlineColor();
    }

    @Override
    public int getNavigationDotsColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.indoorway_my_map_dots_color);
    }

    @Override
    public float getNavigationDotsSize() {
        return super.getNavigationDotsSize();
    }

    @Override
    public float getIconSize() {
        return super.getIconSize();
    }

    @Override
    public float getRoomOutlineWidth() {
        // Thins the inherited width to a third; a base width of 3.0 gives 1.0.
        return super.getRoomOutlineWidth()/3;
    }

    @Override
    public float getMapOutlineWidth() {
        // Derived from the inherited room outline width, not the inherited map outline width. A
        // base of 3.0 gives 2.0, twice the room outline returned above.
        return super.getRoomOutlineWidth()/1.5f;
    }

    @NotNull
    @Override
    public PointF getHeadingSize() {
        return super.getHeadingSize();
    }

    @Override
    public float getHeadingDistanceFromCenterPoint() {
        return super.getHeadingDistanceFromCenterPoint();
    }

    @NotNull
    @Override
    public MapViewConfig setCustomBackgroundColor(@NotNull String s, @ColorInt int i) {
        // Passes the id and color straight through and returns the superclass result, so calls can
        // still be chained.
        return super.setCustomBackgroundColor(s, i);
    }

    @NotNull
    @Override
    public MapViewConfig setCustomOutlineColor(@NotNull String s, @ColorInt int i) {
        return super.setCustomOutlineColor(s, i);
    }

    @Override
    public int getRoomBackgroundColor(@NotNull IndoorwayObjectParameters indoorwayObjectParameters) {
        // Logs at error level on every call, which happens once per room colored.
        Log.e("room","type " + indoorwayObjectParameters.getType());
        String type = indoorwayObjectParameters.getType();
        // A null type skips all matching and falls through to the superclass color.
        if(type != null){
            // Matching ignores case, so "Stairs" or "STAIRS" both get the stairs color. The
            // literal "unknown" has its own color, while any unmatched string uses the fallback
            // below.
            if (type.equalsIgnoreCase("room")) {
                return getApplicationContext().getResources().getColor(R.color.indoorway_my_map_room_color_constant);
            } else if (type.equalsIgnoreCase("stairs")) {
                return getApplicationContext().getResources().getColor(R.color.indoorway_my_map_stairs_color);
            } else if (type.equalsIgnoreCase("inaccessible")) {
                return getApplicationContext().getResources().getColor(R.color.indoorway_my_map_inaccessible);
            } else if (type.equalsIgnoreCase("elevator")) {
                return getApplicationContext().getResources().getColor(R.color.indoorway_my_map_elevator);
            } else if (type.equalsIgnoreCase("unknown")) {
                return getApplicationContext().getResources().getColor(R.color.indoorway_my_map_unknown);
            } else if (type.equalsIgnoreCase("toilet")) {
                return getApplicationContext().getResources().getColor(R.color.indoorway_my_map_toilet);
            }
        }

        // Reached for a null type or any type not listed above.
        return super.getRoomBackgroundColor(indoorwayObjectParameters);
    }

    @Override
    public int getRoomOutlineColor(@NotNull IndoorwayObjectParameters indoorwayObjectParameters) {
        // Outlines are not chosen per type, so the per-type fills above leave outline colors as
        // the superclass sets them.
        return super.getRoomOutlineColor(indoorwayObjectParameters);
    }
}
