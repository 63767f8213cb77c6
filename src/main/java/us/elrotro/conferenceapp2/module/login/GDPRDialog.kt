/*
 * Shows a GDPR consent dialog and reports the user's answer to whoever opened it. onCreateView
 * inflates the layout and turns two resource strings into styled text in which named words become
 * tappable: two open web pages, one "more" lets the terms text grow to full length, and another
 * "more" opens a page. The send button reports agreement only when both checkboxes are ticked, and
 * otherwise shows a Snackbar and leaves the dialog open. Both buttons send their answer and
 * loginType to the listener given to the constructor, or else to the host activity, and then
 * dismiss the dialog.
 */
package us.elrotro.conferenceapp2.module.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.DialogFragment
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import us.elrotro.conferenceapp2.customviews.CustomButton
import us.elrotro.conferenceapp2.utils.CustomClickableSpan
import us.elrotro.conferenceappdemo.R

// The defaults give the no-argument constructor that restores the dialog after its activity is
// recreated; a restored dialog answers that activity.
class GDPRDialog(val permissionsListnner: IsGDPRApproved? = null, val loginType: LoginType = LoginType.NOT_LOGGED) : DialogFragment() {
    var arePermissionsGranted: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.gdpr_login_dialog, container, false)

        val termsAndPrivacyText = getString(R.string.gdpr_privacy_and_terms)
        val privacyAndTerms = SpannableString(termsAndPrivacyText)
        val servicesText = getString(R.string.gdpr_services)
        val servicesSpan = SpannableString(servicesText)
        val privacyPolicyStr = getString(R.string.auth_privacy_policy)
        val termsOfServiceStr = getString(R.string.auth_terms_of_service)
        val moreStr = getString(R.string.more)
        // Each span covers the first occurrence of its label inside the full text, so the label
        // must appear word for word in that text. For example, a label of length 14 found at index
        // 10 gets the range 10 to 24. If indexOf finds nothing it gives -1, and setSpan rejects
        // the negative start.
        privacyAndTerms.setSpan(object : CustomClickableSpan(-1) {
            override fun onClick(widget: View) {
                // The URL is read from resources at tap time, so it comes from the context the
                // fragment is attached to at that moment.
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.common_privacy_policy_url)))
                startActivity(viewIntent)
            }
        }, termsAndPrivacyText.indexOf(privacyPolicyStr),
                termsAndPrivacyText.indexOf(privacyPolicyStr) + privacyPolicyStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyAndTerms.setSpan(object : CustomClickableSpan(-1) {
            override fun onClick(widget: View) {
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.common_terms_of_use_url)))
                startActivity(viewIntent)
            }
        }, termsAndPrivacyText.indexOf(termsOfServiceStr),
                termsAndPrivacyText.indexOf(termsOfServiceStr) + termsOfServiceStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Only the first "more" in the terms text gets this span. When tapped, it lifts the line
        // limit the layout sets on that TextView.
        privacyAndTerms.setSpan(object : CustomClickableSpan(-1) {
            override fun onClick(widget: View) {
                // Shows the whole terms text
                view.findViewById<TextView>(R.id.terms_and_privacy_text).maxLines = Int.MAX_VALUE
            }
        }, termsAndPrivacyText.indexOf(moreStr),
                termsAndPrivacyText.indexOf(moreStr) + moreStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The three tappable labels are drawn 1.2 times the size of the surrounding text, over the
        // same ranges as their click spans.
        privacyAndTerms.setSpan(RelativeSizeSpan(1.2f), termsAndPrivacyText.indexOf(privacyPolicyStr),
                termsAndPrivacyText.indexOf(privacyPolicyStr) + privacyPolicyStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyAndTerms.setSpan(RelativeSizeSpan(1.2f), termsAndPrivacyText.indexOf(termsOfServiceStr),
                termsAndPrivacyText.indexOf(termsOfServiceStr) + termsOfServiceStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyAndTerms.setSpan(RelativeSizeSpan(1.2f), termsAndPrivacyText.indexOf(moreStr),
                termsAndPrivacyText.indexOf(moreStr) + moreStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.terms_and_privacy_text).text = privacyAndTerms
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick, so
        // none of the links above would react.
        view.findViewById<TextView>(R.id.terms_and_privacy_text).movementMethod = LinkMovementMethod.getInstance()

        // ACTION_VIEW hands the page to another app, and startActivity throws
        // ActivityNotFoundException if no app can handle it.
        servicesSpan.setSpan(object : CustomClickableSpan(-1) {
            override fun onClick(widget: View) {
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://gdpr-info.example/gdpr"))
                startActivity(viewIntent)
            }
        }, servicesText.indexOf(moreStr),
                servicesText.indexOf(moreStr) + moreStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        servicesSpan.setSpan(RelativeSizeSpan(1.2f), servicesText.indexOf(moreStr),
                servicesText.indexOf(moreStr) + moreStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.services_text).text = servicesSpan
        view.findViewById<TextView>(R.id.services_text).movementMethod = LinkMovementMethod.getInstance()

        view.findViewById<CustomButton>(R.id.send).setOnClickListener {
            // this.view is the view returned from onCreateView, so it is set by the time the
            // button can be tapped.
            val areTermsChecked = this.view!!.findViewById<CheckBox>(R.id.terms_and_privacy_checkbox).isChecked
            val isTermsOfServiceChecked = this.view!!.findViewById<CheckBox>(R.id.services_checkbox).isChecked
            if (areTermsChecked && isTermsOfServiceChecked) {
                // Both boxes were just read as ticked, so the agreement reported from this branch
                // is true.
                val areTermsAndPrivacyChecked = this.view!!.findViewById<CheckBox>(R.id.terms_and_privacy_checkbox).isChecked
                val areServicesChecked = this.view!!.findViewById<CheckBox>(R.id.services_checkbox).isChecked
                val areTermsAgreed = areTermsAndPrivacyChecked && areServicesChecked
                (permissionsListnner ?: activity as IsGDPRApproved).areTermsAgreed(areTermsAgreed, loginType)
                dismiss()
            } else {
                // The Snackbar is anchored to the dialog's own view, and nothing is reported, so
                // the user can tick the boxes and try again.
                Snackbar.make(this.view!!, R.string.gdpr_please_accept_terms_of_service, Snackbar.LENGTH_LONG).show()
            }
        }

        view.findViewById<CustomButton>(R.id.decline_btn).setOnClickListener {
            // Declining reports no agreement, whatever boxes are ticked.
            (permissionsListnner ?: activity as IsGDPRApproved).areTermsAgreed(false, loginType)
            dismiss()
        }

        // A tap on either block of text flips its matching checkbox, so the text works as the
        // box's label.
        view.findViewById<TextView>(R.id.services_text).setOnClickListener { view.findViewById<CheckBox>(R.id.services_checkbox).toggle() }
        view.findViewById<TextView>(R.id.terms_and_privacy_text).setOnClickListener { view.findViewById<CheckBox>(R.id.terms_and_privacy_checkbox).toggle() }
        return view
    }
}
