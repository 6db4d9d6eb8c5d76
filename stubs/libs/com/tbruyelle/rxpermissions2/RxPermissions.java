// Small working replacement for RxPermissions 2 (com.tbruyelle.rxpermissions2): requestEach asks
// the platform. Permissions already granted are emitted at once; the others are requested through
// a headless support Fragment and emitted, with the platform's rationale flag, from its
// onRequestPermissionsResult. Subscribe on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                List<String> toAsk = new ArrayList<String>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        // Granted permissions are emitted here, ahead of any answer for the ones
                        // still to ask, so a mix of granted and ungranted permissions comes out in
                        // a different order from the one requested; RxPermissions keeps the
                        // requested order.
                        emitter.onNext(new Permission(permission, true, false));
                    } else {
                        toAsk.add(permission);
                    }
                }
                if (toAsk.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = toAsk.toArray(new String[0]);
                fragment.emitter = emitter;
                // A new headless fragment is added for each subscription; RxPermissions instead
                // looks up a single fragment under this tag and reuses it.
                activity.getSupportFragmentManager().beginTransaction()
                        .add(fragment, TAG).commitAllowingStateLoss();
            }
        });
    }

    /** Headless fragment that makes one request and emits its answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        String[] permissions;
        ObservableEmitter<Permission> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (emitter == null) {
                // Re-created by the system with nobody waiting.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted,
                        !granted && shouldShowRequestPermissionRationale(names[i])));
            }
            emitter.onComplete();
            emitter = null;
            remove();
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
