// Stand-in for outside code of unknown purpose that MainActivity calls before anything else.
// It does nothing here.
package com.unity.yn;

import android.app.Activity;

public class f {

    public static void r(Activity activity) {
    }
}
