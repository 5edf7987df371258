/*
 * Shows the about screen: onCreateView inflates its layout and onViewCreated fills the description
 * TextView with the app_description string parsed as HTML. Views are reached through an id-keyed
 * cache that onDestroyView empties.
 */
package com.misavex.android.musicscore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.misavex.android.musicscore.R;

import java.util.HashMap;

public final class AboutFragment extends Fragment {
  /**
   * Created lazily on first lookup; emptied when the view is destroyed so a later view never gets
   * views from an earlier root.
   */
  private HashMap viewCache;

  public void clearViewCache() {
    HashMap cache = viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  // Looks a view up under the fragment's root view once and caches it by id
  public View findCachedViewById(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);

    if (view == null) {
      View root = getView();
      // Before the root view exists there is nothing to search, so null is returned and nothing is
      // cached.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    TextView tv = (TextView) findCachedViewById(R.id.app_desc);
    // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY.
    tv.setText(HtmlCompat.fromHtml(getString(R.string.app_description), 0));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_about_us, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

}
