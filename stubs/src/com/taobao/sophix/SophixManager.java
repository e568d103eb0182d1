// Stand-in for the Taobao Sophix hot-fix SDK's SophixManager (com.taobao.sophix): no patch is ever found.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
        Log.d("SophixManager", "no new patch");
    }
}
