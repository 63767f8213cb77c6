/*
 * Base fragment for module screens. It builds a frame that holds a centred progress bar and a
 * hidden content container; subclasses put their view into the container and switch between the
 * two with setContentShown. It takes the module id from its arguments and the action bar helper
 * from its host, which must be MainFragmentActivity. The empty view comes from a ViewStub that
 * subclasses hand to setupEmptyView.
 */
package us.elrotro.conferenceapp2.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import us.elrotro.conferenceapp2.ActionBarHelper;
import us.elrotro.conferenceapp2.MainFragmentActivity;
import us.elrotro.conferenceappdemo.R;

/**
 * A module's screen: a progress indicator until its content is shown, and an empty view.
 */
public class BaseProgressFragment extends Fragment {
    protected ActionBarHelper actionBarHelper;
    protected String mModuleId;

    private View progressView;
    private FrameLayout contentContainer;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws for any other host activity.
        actionBarHelper = ((MainFragmentActivity) getActivity()).getActionBarHelper();
        if (getArguments() != null) {
            mModuleId = getArguments().getString("moduleId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        progressView = new ProgressBar(inflater.getContext());
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentContainer = new FrameLayout(inflater.getContext());
        contentContainer.setVisibility(View.GONE);
        root.addView(contentContainer);
        return root;
    }

    public String getmModuleId() {
        return mModuleId;
    }

    public void setContentView(View view) {
        // Only one content view is kept; a second call replaces the first.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void setContentShown(boolean shown) {
        progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
        contentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the stub the first time it is given, then sets the text and image.
     */
    public void setupEmptyView(ViewStub stub, String text, int imageId) {
        // An inflated stub leaves its parent, so a null parent means an earlier call already
        // inflated it and the saved emptyView is reused.
        if (stub.getParent() != null) {
            emptyView = stub.inflate();
        }
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(text);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(imageId);
    }

    /**
     * setupEmptyView must have run first, because emptyView is null until then.
     */
    public void setEmptyShown(boolean shown) {
        emptyView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
