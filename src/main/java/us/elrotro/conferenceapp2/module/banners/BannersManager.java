/*
 * Helper owned by a fragment. It counts that screen's visits in the settings under a given name,
 * and loads the current module's top and bottom banners into two image views set beforehand. Each
 * banner with an address is downloaded and decoded on its own background thread, then shown on the
 * UI thread if the fragment still has an activity. A banner with no address, or a module that is
 * not found, hides its view. Load failures are only logged.
 */
package us.elrotro.conferenceapp2.module.banners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.ModuleModel;

/**
 * Shows a module's top and bottom banners and counts the visits of its screen.
 */
public class BannersManager {
    private static final String TAG = "BannersManager";

    private final Fragment fragment;
    private final String counterName;
    private ImageView topImageView;
    private ImageView bottomImageView;

    public BannersManager(Fragment fragment, String counterName) {
        this.fragment = fragment;
        this.counterName = counterName;
    }

    /**
     * Counts one more visit of the screen under the counter's name.
     */
    public void updateEntranceCounterForPopup() {
        SharedPrefManager preferences = SharedPrefManager.getInstance();
        // A stored 4 becomes 5, and a missing key counts from 0 to 1.
        preferences.set(counterName, preferences.getInt(counterName, 0) + 1);
    }

    public void setBannerImageViews(ImageView topImageView, ImageView bottomImageView) {
        this.topImageView = topImageView;
        this.bottomImageView = bottomImageView;
    }

    /**
     * Fetches the module's banners off the main thread; an image view whose banner the module
     * lacks is hidden. The configuration holds no popup banners, so showPopup changes nothing.
     */
    public void loadBanners(String moduleId, boolean showPopup) {
        // setBannerImageViews must have been called first. An unknown module id hides both views.
        ModuleModel module = ModuleModel.get(moduleId);
        load(topImageView, module == null ? null : module.getTopBanner());
        load(bottomImageView, module == null ? null : module.getBottomBanner());
    }

    private void load(final ImageView imageView, final String address) {
        if (address == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(address).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Checked after the download, since the fragment may have left its activity in
                    // the meantime. A null bitmap, from data that does not decode, shows nothing
                    // either.
                    Activity activity = fragment.getActivity();
                    if (bitmap != null && activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                                // Made visible again here because an earlier load without an
                                // address may have hidden the view.
                                imageView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "banner not loaded from " + address, e);
                }
            }
        }).start();
    }
}
