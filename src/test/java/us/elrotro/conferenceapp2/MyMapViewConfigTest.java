/*
 * Checks that MyMapViewConfig gives rooms the app's colour resources by type, and outline widths
 * of 1 and 2 instead of MapViewConfig's default of 3.
 */
package us.elrotro.conferenceapp2;

import android.content.Context;

import com.indoorway.android.common.sdk.model.IndoorwayObjectParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.elrotro.conferenceapp2.module.indoorway.MyMapViewConfig;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyMapViewConfigTest {

    @Test
    public void givesTheAppsMapColoursAndWidths() {
        Context context = RuntimeEnvironment.getApplication();
        MyMapViewConfig config = new MyMapViewConfig(context);
        // Mixed case such as "Room" and "STAIRS" must still match its type's colour. "kitchen" and
        // null fall back to the room background colour, while "unknown" has a colour of its own.
        String[] types = {"Room", "STAIRS", "inaccessible", "Elevator", "unknown", "toilet", null, "kitchen"};
        // Parallel to types by index. For example, index 1, "STAIRS", expects the stairs colour.
        int[] colors = {R.color.indoorway_my_map_room_color_constant, R.color.indoorway_my_map_stairs_color,
                R.color.indoorway_my_map_inaccessible, R.color.indoorway_my_map_elevator,
                R.color.indoorway_my_map_unknown, R.color.indoorway_my_map_toilet,
                R.color.indoorway_my_map_room_background_color, R.color.indoorway_my_map_room_background_color};
        for (int i = 0; i < types.length; i++) {
            // The type is the assertion message, so a failure names the type that got the wrong
            // colour.
            assertEquals(types[i], context.getColor(colors[i]), config.getRoomBackgroundColor(new IndoorwayObjectParameters(types[i])));
        }
        IndoorwayObjectParameters room = new IndoorwayObjectParameters("room");
        assertEquals(context.getColor(R.color.indoorway_my_map_text_color), config.getRoomTextColor(room));
        assertEquals(context.getColor(R.color.indoorway_my_map_room_selected_color), config.getSelectedRoomBackgroundColor(room));
        assertEquals(context.getColor(R.color.indoorway_my_map_outline_stroke_color), config.getRoomOutlineColor(room));
        // A delta of 0 demands the exact value.
        assertEquals(1f, config.getRoomOutlineWidth(), 0);
        assertEquals(2f, config.getMapOutlineWidth(), 0);
    }
}
