/*
 * Maps the app's eight data-binding layouts to their generated binding classes. Lookups work both
 * from a layout resource id and from a root view tag of the form "layout/<name>_0". NAMES and
 * LAYOUTS are parallel arrays, and getDataBinder's switch follows the same order, so all three
 * must change together. getDataBinder finds the index through indexOf, checks the root tag, then
 * builds the matching BindingImpl; getLayoutId does the reverse lookup. BR_NAMES turns a
 * binding-variable id into its name by position, so 2 gives "vm" and any id outside 0 to 2 gives
 * null.
 */
package androidx.databinding;

import android.view.View;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.databinding.*;

/**
 * The mapper that the data-binding compiler generates for this app (DataBindingUtil creates it):
 * each data-binding layout, by its R.layout id or its root tag "layout/<name>_0", to its
 * *BindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] BR_NAMES = {"_all", "data", "vm"};
    private static final String[] NAMES = {"dialog_download", "fragment_order", "item_recommond_search",
            "item_score_album", "item_score", "item_score_list", "item_unlock_record", "item_vip_content"};
    private static final int[] LAYOUTS = {R.layout.dialog_download, R.layout.fragment_order,
            R.layout.item_recommond_search, R.layout.item_score_album, R.layout.item_score,
            R.layout.item_score_list, R.layout.item_unlock_record, R.layout.item_vip_content};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int i = indexOf(layoutId);
        if (i < 0) return null;
        Object tag = view.getTag();
        // For index 1 the expected tag is "layout/fragment_order_0"; a root view with a missing or
        // different tag throws.
        if (!("layout/" + NAMES[i] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + NAMES[i] + " is invalid. Received: " + tag);
        }
        switch (i) {
            case 0: return new DialogDownloadBindingImpl(component, view);
            case 1: return new FragmentOrderBindingImpl(component, view);
            case 2: return new ItemRecommondSearchBindingImpl(component, view);
            case 3: return new ItemScoreAlbumBindingImpl(component, view);
            case 4: return new ItemScoreBindingImpl(component, view);
            case 5: return new ItemScoreListBindingImpl(component, view);
            case 6: return new ItemUnlockRecordBindingImpl(component, view);
            // Only index 7, item_vip_content, reaches default, since indexOf returns 0 to 7 once
            // the negative case has returned.
            default: return new ItemVipContentBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; tag != null && i < NAMES.length; i++) {
            if (tag.equals("layout/" + NAMES[i] + "_0")) return LAYOUTS[i];
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }

    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) return i;
        }
        return -1;
    }
}
