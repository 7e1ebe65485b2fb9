// Stand-in for Stetho (a debugging bridge to a desktop browser, not served here): nothing to
// connect to on this machine, so initialising it has nothing to start.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
