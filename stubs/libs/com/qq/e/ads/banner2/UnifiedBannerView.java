// Stand-in for Tencent GDT's UnifiedBannerView (com.qq.e.ads.banner2): the ad service is not
// rebuilt. It is an empty View; loadAD answers the listener, on the main thread, with onNoAD
// ("no ad"); it has no ad extras.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public class UnifiedBannerView extends View {
    private static final int NO_AD = 1;

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int refreshSeconds;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** The carousel interval in seconds; kept, no ad ever turns. */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    /** Drops an answer not yet given. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The shown ad's extras: none. */
    public Map<String, Object> getExt() {
        return Collections.emptyMap();
    }
}
