// Stand-in for RxPermissions (not served), on RxJava3: checks each permission and asks for the ungranted ones
// through the activity's permission dialog via a headless fragment, then emits the results in request order.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissionsFragment";
    private final FragmentActivity activity;

    /**
     * Only an activity is accepted here, whereas RxPermissions also has a constructor that takes a
     * Fragment.
     */
    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true once if every permission is granted, false otherwise. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                // A permission revoked by device policy fails this check and is asked for like any
                // other, while RxPermissions reports such a permission as denied without asking.
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                emit(emitter, permissions, new HashMap<>());
            } else {
                fragment().request(missing.toArray(new String[0]), results -> emit(emitter, permissions, results));
            }
        });
    }

    private static void emit(ObservableEmitter<Permission> emitter, String[] permissions, Map<String, Permission> asked) {
        for (String p : permissions) {
            Permission result = asked.get(p);
            emitter.onNext(result != null ? result : new Permission(p, true, false));
        }
        emitter.onComplete();
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    interface ResultCallback {
        void onResult(Map<String, Permission> results);
    }

    public static class PermissionsFragment extends Fragment {
        private final SparseArray<Object[]> pending = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, ResultCallback callback) {
            int code = nextCode++;
            pending.put(code, new Object[]{permissions, callback});
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Object[] entry = pending.get(requestCode);
            if (entry == null) return;
            pending.remove(requestCode);
            Map<String, Permission> results = new HashMap<>();
            for (String p : (String[]) entry[0]) results.put(p, new Permission(p, false, false));
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                results.put(permissions[i], new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            ((ResultCallback) entry[1]).onResult(results);
        }
    }
}
