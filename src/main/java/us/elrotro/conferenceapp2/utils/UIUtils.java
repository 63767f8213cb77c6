package us.elrotro.conferenceapp2.utils;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;

import us.elrotro.conferenceapp2.MainFragmentActivity;
import us.elrotro.conferenceappdemo.R;

public class UIUtils {
    private static Dialog contentDeletedDialog;

    /**
     * Tells that the shown content is no longer in the configuration. The list and its filter
     * drawer both report it, so a dialog already showing is kept.
     */
    public static void showContentDeletedDialog() {
        if (contentDeletedDialog == null || !contentDeletedDialog.isShowing()) {
            contentDeletedDialog = new AlertDialog.Builder(MainFragmentActivity.getActivity())
                    .setMessage(R.string.content_deleted)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
