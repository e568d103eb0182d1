// Stand-in for the dataspace BLE indoor locating SDK (com.dataspace.ble.locating): no beacons are here, so it never
// has a position; both coordinates stay -1 ("no fix").
package com.dataspace.ble.locating;

import android.app.Activity;
import android.util.Log;

public class dataspace_BluetoothLocating {

    public boolean init(Activity activity) {
        Log.d("BluetoothLocating", "no BLE beacons: no indoor position");
        return false;
    }

    public double[] getCalculatedLngLat() {
        return new double[]{-1, -1};
    }
}
