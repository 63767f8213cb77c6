/*
 * Installs a custom action bar view in place of the title and keeps handles to its search field
 * and filter button. The button opens the drawer at the end edge, whose content setDrawerContent
 * swaps. Screens choose which controls show through setRightFlag, which starts at 0, so both stay
 * hidden until a screen asks for them.
 */
package us.elrotro.conferenceapp2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SearchView;

import us.elrotro.conferenceappdemo.R;

/**
 * The action bar's search field and filter button, and the right drawer that the button opens.
 */
public class ActionBarHelper {
    private final FragmentManager fragmentManager;
    private final SearchView searchView;
    private final View filterButton;

    public ActionBarHelper(AppCompatActivity activity, final DrawerLayout drawerLayout) {
        fragmentManager = activity.getSupportFragmentManager();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_custom);
        searchView = actionBar.getCustomView().findViewById(R.id.search_view);
        filterButton = actionBar.getCustomView().findViewById(R.id.filter_button);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        setRightFlag(0);
    }

    /**
     * Bits of the flag: 1 shows the filter button, 8 the search field, so 9 shows both.
     */
    public void setRightFlag(int flag) {
        // Only bits 1 and 8 matter. For flag 8, 8 & 8 = 8 shows the search field and 8 & 1 = 0
        // hides the button; any other bits have no effect.
        searchView.setVisibility((flag & 8) != 0 ? View.VISIBLE : View.GONE);
        filterButton.setVisibility((flag & 1) != 0 ? View.VISIBLE : View.GONE);
    }

    public void setDrawerContent(Fragment fragment) {
        // replace drops whatever fragment the drawer held before. commit runs the transaction
        // later on the main thread, not at once.
        fragmentManager.beginTransaction().replace(R.id.right_drawer, fragment).commit();
    }

    public void setmOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        searchView.setOnQueryTextListener(listener);
    }

    public void closeSearchView() {
        // Passing false clears the text without submitting a query; clearFocus then takes focus
        // off the field.
        searchView.setQuery("", false);
        searchView.clearFocus();
    }
}
