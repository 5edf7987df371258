/*
 * Wraps the fragment_my_score_record layout and exposes its views as typed final fields. The root
 * is a LinearLayout holding a RadioGroup, two RadioButtons and a RecyclerView. bind checks the
 * four ids in order and throws, naming the first one that is missing. Both inflate overloads end
 * in bind.
 */
package com.misavex.android.musicscore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.misavex.android.musicscore.R;

public final class FragmentMyScoreRecordBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot typed as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    
    public final RadioButton evaluateFgRecord;

    
    public final RadioButton masterpieceFgRecord;

    
    /**
     * Looked up by its own id rather than derived from the buttons, so bind does not check that
     * the two RadioButtons sit inside this group.
     */
    public final RadioGroup radioGroupRecord;

    
    public final RecyclerView recyclerViewMasterpiece;

    private FragmentMyScoreRecordBinding(@NonNull LinearLayout rootView,
            RadioButton evaluateFgRecord, RadioButton masterpieceFgRecord,
            RadioGroup radioGroupRecord, RecyclerView recyclerViewMasterpiece) {
        this.rootView = rootView;
        this.evaluateFgRecord = evaluateFgRecord;
        this.masterpieceFgRecord = masterpieceFgRecord;
        this.radioGroupRecord = radioGroupRecord;
        this.recyclerViewMasterpiece = recyclerViewMasterpiece;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyScoreRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyScoreRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that bind gets the layout root; attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.fragment_my_score_record, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyScoreRecordBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; after a break it is the first id whose view was not
        // found.
        int id;
        missingId: {
            id = R.id.evaluate_fg_record;
            RadioButton evaluateFgRecord = (RadioButton) rootView.findViewById(id);
            if (evaluateFgRecord == null) {
                break missingId;
            }

            id = R.id.masterpiece_fg_record;
            RadioButton masterpieceFgRecord = (RadioButton) rootView.findViewById(id);
            if (masterpieceFgRecord == null) {
                break missingId;
            }

            id = R.id.radioGroup_record;
            RadioGroup radioGroupRecord = (RadioGroup) rootView.findViewById(id);
            if (radioGroupRecord == null) {
                break missingId;
            }

            id = R.id.recycler_view_masterpiece;
            RecyclerView recyclerViewMasterpiece = (RecyclerView) rootView.findViewById(id);
            if (recyclerViewMasterpiece == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // LinearLayout.
            return new FragmentMyScoreRecordBinding((LinearLayout) rootView, evaluateFgRecord,
                    masterpieceFgRecord, radioGroupRecord, recyclerViewMasterpiece);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // If only the group were absent, the message would end with :id/radioGroup_record, the
        // resource's entry name exactly as written, including its mixed case.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
