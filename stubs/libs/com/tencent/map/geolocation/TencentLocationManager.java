// Stand-in for Tencent's location SDK (com.tencent.map.geolocation), whose real build loads an
// Android native library and cannot run on the host: TencentLocationManager, a device stand-in.
// The device's location is the one a test or a try set with setLocation; a single fresh request
// answers on the given looper with it and ERROR_OK, or, when none is set, with no location, error
// 404 and a reason. removeUpdates drops the answers a listener still waits for.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TencentLocationManager {
    /** The error of an answer when no location is set. */
    private static final int NO_LOCATION = 404;

    private static TencentLocationManager instance;
    private static volatile TencentLocation location;

    private final List<Pending> pending = new ArrayList<Pending>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** Test hook: the device's location from now on; null means it has none. */
    public static void setLocation(TencentLocation newLocation) {
        location = newLocation;
    }

    /** Returns 0: the request is taken. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener,
                                          Looper looper) {
        final Pending answer = new Pending(listener,
                new Handler(looper != null ? looper : Looper.getMainLooper()));
        answer.runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(answer);
                }
                TencentLocation now = location;
                if (now != null) {
                    listener.onLocationChanged(now, TencentLocation.ERROR_OK, "OK");
                } else {
                    listener.onLocationChanged(null, NO_LOCATION, "no location: none is set on this device");
                }
            }
        };
        synchronized (pending) {
            pending.add(answer);
        }
        answer.handler.post(answer.runnable);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending answer = it.next();
                if (answer.listener == listener) {
                    answer.handler.removeCallbacks(answer.runnable);
                    it.remove();
                }
            }
        }
    }

    private static class Pending {
        final TencentLocationListener listener;
        final Handler handler;
        Runnable runnable;

        Pending(TencentLocationListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }
}
