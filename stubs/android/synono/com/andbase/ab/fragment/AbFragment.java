package synono.com.andbase.ab.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Replacement for the andbase library's AbFragment: a Fragment whose view comes from
 * onCreateContentView. When that sets a load listener, a spinner is shown over the content and
 * the listener's onLoad runs once the view exists; showContentView removes the spinner.
 */
public class AbFragment extends Fragment {

    public interface AbFragmentOnLoadListener {
        void onLoad();
    }

    private AbFragmentOnLoadListener loadListener;
    private ProgressBar progressBar;

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadListener = null;
        View content = onCreateContentView(inflater, container, savedInstanceState);
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (content != null) {
            root.addView(content);
        }
        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(loadListener == null ? View.GONE : View.VISIBLE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener listener) {
        loadListener = listener;
    }

    public void showContentView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
