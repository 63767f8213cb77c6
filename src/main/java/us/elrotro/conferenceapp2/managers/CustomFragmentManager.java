/*
 * Singleton that puts a fragment into the main activity's content frame with slide animations both
 * ways. It records the change on the back stack under the given name, so Back restores the
 * previous screen.
 */
package us.elrotro.conferenceapp2.managers;

import android.support.v4.app.Fragment;

import us.elrotro.conferenceapp2.MainFragmentActivity;
import us.elrotro.conferenceappdemo.R;

/**
 * Swaps the screens in the main activity's content frame.
 */
public class CustomFragmentManager {
    private static final CustomFragmentManager instance = new CustomFragmentManager();

    public static CustomFragmentManager getInstance() {
        return instance;
    }

    /**
     * Needs MainFragmentActivity.getActivity() to be set, so it may only be called between that
     * activity's onCreate and onDestroy.
     */
    public void replaceWithAnimationAndAddToBackStack(Fragment fragment, String tag, String name) {
        MainFragmentActivity.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content_frame, fragment, tag)
                .addToBackStack(name)
                .commit();
    }
}
