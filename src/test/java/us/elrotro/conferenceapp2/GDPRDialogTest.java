/*
 * Robolectric tests of the GDPR consent dialog that MainFragmentActivity shows at start, found by
 * its tag, the dialog's class name. Each test starts the activity through open(), clicks views
 * inside the dialog, and then calls waitFor before asserting. The tests check which of three
 * things follows: the dialog stays, it is dismissed (getDialog() is null), or it shows again on
 * the next start. The recorded agreement is read back from SharedPrefManager through agreed().
 */
package us.elrotro.conferenceapp2;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import us.elrotro.conferenceapp2.managers.SharedPrefManager;
import us.elrotro.conferenceapp2.module.login.GDPRDialog;
import us.elrotro.conferenceappdemo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GDPRDialogTest extends ConferenceAppHarness {

    /**
     * Destroys any running activity before building a new one, so only one instance is alive. It
     * returns null when no fragment carries the dialog's tag, which the tests use to tell whether
     * the dialog comes back on a fresh start.
     */
    private DialogFragment open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
        waitFor(() -> true);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GDPRDialog.class.getName());
    }

    /**
     * A missing key reads as false, so a run that never agreed counts as not agreed.
     */
    private boolean agreed() {
        return SharedPrefManager.getInstance().getBoolean("gdpr_agreed_NOT_LOGGED", false);
    }

    @Test
    public void sendNeedsBothBoxesThenStoresTheAgreement() {
        open();
        controller.recreate(); // as on rotation: the shown dialog is restored, and only it shows
        activity = controller.get();
        waitFor(() -> true);
        // Exactly one GDPRDialog must exist after recreation; a second copy added on restart would
        // make this count 2.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GDPRDialog).count());
        // The dialog is looked up again because the earlier fragment belonged to the destroyed
        // activity.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GDPRDialog.class.getName());
        View view = dialog.getView();
        view.findViewById(R.id.terms_and_privacy_text).performClick(); // the label ticks its box
        assertTrue(((CheckBox) view.findViewById(R.id.terms_and_privacy_checkbox)).isChecked());

        // With only the terms box ticked, send must show the please-accept message, keep the
        // dialog open and store nothing.
        view.findViewById(R.id.send).performClick();
        waitFor(() -> true);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains(activity.getString(R.string.gdpr_please_accept_terms_of_service)));
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(agreed());

        // The services label ticks the second box, so send now stores the agreement and dismisses
        // the dialog.
        view.findViewById(R.id.services_text).performClick();
        view.findViewById(R.id.send).performClick();
        waitFor(() -> true);
        assertTrue(agreed());
        assertNull(dialog.getDialog());
        assertNull(open());
    }

    @Test
    public void declineStoresNoAgreementEvenWithBothBoxesTicked() {
        DialogFragment dialog = open();
        dialog.getView().findViewById(R.id.services_text).performClick();
        dialog.getView().findViewById(R.id.terms_and_privacy_text).performClick();
        // Decline dismisses the dialog but must not store an agreement, even with both boxes
        // ticked.
        dialog.getView().findViewById(R.id.decline_btn).performClick();
        waitFor(() -> true);
        assertNull(dialog.getDialog());
        assertFalse(agreed());
        assertNotNull(open());
    }

    @Test
    public void linksOpenThePoliciesAndMoreShowsTheWholeText() {
        TextView terms = open().getView().findViewById(R.id.terms_and_privacy_text);

        click(terms, activity.getString(R.string.auth_privacy_policy));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.common_privacy_policy_url), intent.getDataString());
        click(terms, activity.getString(R.string.auth_terms_of_service));
        assertEquals(activity.getString(R.string.common_terms_of_use_url), shadowOf(activity).getNextStartedActivity().getDataString());

        // Collapsed, the text is limited to fewer than 10 lines; "more" lifts the limit to
        // Integer.MAX_VALUE.
        assertTrue(terms.getMaxLines() < 10);
        click(terms, activity.getString(R.string.more));
        assertEquals(Integer.MAX_VALUE, terms.getMaxLines());
    }

    /**
     * Taps the first occurrence of the label by calling onClick on the first ClickableSpan that
     * covers its first character. The label must be present and linked for this to work.
     */
    private static void click(TextView view, String label) {
        int start = view.getText().toString().indexOf(label);
        ((Spanned) view.getText()).getSpans(start, start + 1, ClickableSpan.class)[0].onClick(view);
    }
}
