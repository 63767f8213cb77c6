/*
 * Sets up the action bar helper, registers with ConfigurationManager and starts a fetch in each
 * onStart. When the observer fires and the content frame is still empty, it places an
 * EventsListFragment for the first module and passes on any event id from the launching intent. It
 * shows the GDPR dialog until the not-logged-in agreement is stored as true, and it stores each
 * answer per login type. A static reference to the latest created instance lets other classes
 * reach its fragment manager and its action bar helper.
 */
package us.elrotro.conferenceapp2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import us.elrotro.conferenceapp2.configuration.ConfigurationManager;
import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.ModuleModel;
import us.elrotro.conferenceapp2.module.events.EventsListFragment;
import us.elrotro.conferenceapp2.module.login.GDPRDialog;
import us.elrotro.conferenceapp2.module.login.IsGDPRApproved;
import us.elrotro.conferenceapp2.module.login.LoginType;
import us.elrotro.conferenceappdemo.R;

/**
 * The launcher: fetches the configuration at start and on every return to the foreground, and
 * shows the first module's agenda once the first configuration has arrived.
 */
public class MainFragmentActivity extends AppCompatActivity implements Observer, IsGDPRApproved {
    /**
     * The stored key is this prefix followed by the login type's string form.
     */
    private static final String GDPR_AGREED = "gdpr_agreed_";
    private static MainFragmentActivity activity;

    private ActionBarHelper actionBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that static callers reach this instance; onDestroy clears the field only
        // while it still points here.
        activity = this;
        setContentView(R.layout.activity_main);
        actionBarHelper = new ActionBarHelper(this, findViewById(R.id.drawer_layout));
        // Registered in onCreate, before the fetch in onStart, so a finished fetch has this
        // observer to notify.
        ConfigurationManager.getInstance().addObserver(this);

        // A dialog restored with a recreated activity is shown already
        if (!SharedPrefManager.getInstance().getBoolean(GDPR_AGREED + LoginType.NOT_LOGGED, false)
                && getSupportFragmentManager().findFragmentByTag(GDPRDialog.class.getName()) == null) {
            new GDPRDialog(this, LoginType.NOT_LOGGED).show(getSupportFragmentManager(), GDPRDialog.class.getName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConfigurationManager.getInstance().fetch(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        List<ModuleModel> modules = ModuleModel.getAll();
        // The empty-frame check keeps later fetches, one per onStart, and a restored fragment from
        // replacing the screen the user is on. While no modules are loaded, nothing is shown.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null && !modules.isEmpty()) {
            EventsListFragment fragment = new EventsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("moduleId", modules.get(0).getId());
            // An event to open at once, e.g. from a link to it
            bundle.putString("event_id", getIntent().getStringExtra("event_id"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, EventsListFragment.TAG).commit();
        }
    }

    @Override
    public void areTermsAgreed(boolean agreed, LoginType loginType) {
        SharedPrefManager.getInstance().set(GDPR_AGREED + loginType, agreed);
    }

    @Override
    protected void onDestroy() {
        ConfigurationManager.getInstance().deleteObserver(this);
        // Another instance may already have stored itself in the static field, so the field is
        // cleared only when it still refers to this one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    public ActionBarHelper getActionBarHelper() {
        return actionBarHelper;
    }

    public static MainFragmentActivity getActivity() {
        return activity;
    }

    public static void clearDrawerContent() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment drawerContent = manager.findFragmentById(R.id.right_drawer);
        if (drawerContent != null) {
            // commitAllowingStateLoss lets the removal go ahead even after the activity's state
            // was saved, where commit would throw.
            manager.beginTransaction().remove(drawerContent).commitAllowingStateLoss();
        }
    }
}
