/*
 * Keeps a parking lot's find-car map cache in step with the server, and turns a scanned
 * parking-space code into a launch of ScanOptionActivity. getMapVersion asks NetAccessService for
 * the park's version record. getMapVersionR saves that record and starts a request for each part
 * whose stored version differs; the service reports back under a broadcast code. getMapFeatrueR,
 * getMapPointR, get2DCodePointR, saveMapFile and saveMapDataFile store the replies in the
 * "SP_FINDCAR" preferences and in files under the app files directory. The two file handlers tell
 * the home activity about success or failure, based on the done flags read by isMapDownOK. The
 * static time field and the remembered park ID are shared state across these calls.
 */
package cn.com.pelrara.mobilepark.findcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.QRCodeWX;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.bo.Feature;
import cn.com.pelrara.mobilepark.findcar.bo.FindCarInfo;
import cn.com.pelrara.mobilepark.findcar.bo.MapPoint;
import cn.com.pelrara.mobilepark.findcar.bo.MapVersion;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.mobilepark.findcar.bo.Point2DCode;
import cn.com.pelrara.mobilepark.netaccess.NetAccessService;
import cn.com.pelrara.util.DateUtils;
import cn.com.pelrara.util.FileOperation;
import cn.com.pelrara.util.MD5;
import cn.com.pelrara.util.ResultInfoUtil;
import cn.com.pelrara.util.Zip;
import cn.com.pelrara.util.netutil.GsonUtil;
import cn.com.pelrara.util.sharedpref.SharedPrefTool;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

//找车
public class FindCarUtil {
    private static final String TAG = "FindCarUtil";

    /**
     * Set by getMapVersion when a version check starts; the reply handlers log elapsed
     * milliseconds against it, so their timings only mean something after that call.
     */
    public static long time;

    /**
     * 创建文件夹路径。地图页面与数据放在应用私有目录，共享存储上的文件别的应用可以改写。
     */

    public static String getFilePathFindCar(String parkID) {
        // Makes sure the external storage root and its MobilePark folder exist, though the path
        // returned uses neither; mkdir results are only logged.
        String path = Environment.getExternalStorageDirectory().toString();
        File sdPath = new File(path);
        if (!sdPath.exists()) {
            boolean a = sdPath.mkdir();
            Log.i(TAG, "[f1] " + a);
        }
        File myFilePath = new File(path, "MobilePark");
        if (!myFilePath.exists()) {
            boolean a = myFilePath.mkdir();
            Log.i(TAG, "[f2] " + a);
        }

        PelraraApplication.getInstance().initDirs();

        // Resolves to <files dir>/findcar/<parkID>. mkdirs also creates the findcar parent, and a
        // failure is only logged, so callers get the path even when it could not be created.
        myFilePath = new File(PelraraApplication.getInstance().getFilesDir() + "/findcar", parkID);
        if (!myFilePath.exists()) {
            boolean success = myFilePath.mkdirs();
            Log.i(TAG, "[success]" + success);
            Log.i(TAG, "[path]" + myFilePath.getPath());
            Log.i(TAG, "[path]" + myFilePath.getAbsolutePath());
        }
        return myFilePath.getPath();
    }

    /**
     * Same steps as the one-argument form, but returns the shared <files dir>/findcar folder with
     * no park subfolder; saveMapFile writes and unzips the page bundle here.
     */
    public static String getFilePathFindCar() {
        String path = Environment.getExternalStorageDirectory().toString();
        File sdPath = new File(path);
        if (!sdPath.exists()) {
            boolean a = sdPath.mkdir();
            Log.i(TAG, "[f1] " + a);
        }
        File myFilePath = new File(path, "MobilePark");
        if (!myFilePath.exists()) {
            boolean a = myFilePath.mkdir();
            Log.i(TAG, "[f2] " + a);
        }

        PelraraApplication.getInstance().initDirs();
        myFilePath = new File(PelraraApplication.getInstance().getFilesDir() + "/findcar");
        if (!myFilePath.exists()) {
            boolean success = myFilePath.mkdirs();
            Log.i(TAG, "[success]" + success);
            Log.i(TAG, "[path]" + myFilePath.getPath());
            Log.i(TAG, "[path]" + myFilePath.getAbsolutePath());
        }
        return myFilePath.getPath();
    }

    //--------------------------------------------------寻车信息-------------------------------------------------------------------

    //得到寻车信息
    public static FindCarInfo getFindCarInfo(int groupID, int agentID, String plateNo) {
        // The preferences file name joins group and agent with no separator, and the key is per
        // plate: group 1 with agent 23 and group 12 with agent 3 both give "SP_FINDCAR123".
        String infoJson = SharedPrefTool.getValue("SP_FINDCAR" + groupID + agentID, "KEY_FINDCAR_INFO" + plateNo, null);
        FindCarInfo info = GsonUtil.json2bean(infoJson, FindCarInfo.class);
        return info;
    }

    //存储寻车信息
    public static void saveFindCarInfo(FindCarInfo info, int groupID, int agentID, String plateNo) {
        String infoJson = GsonUtil.bean2json(info);
        SharedPrefTool.setValue("SP_FINDCAR" + groupID + agentID, "KEY_FINDCAR_INFO" + plateNo, infoJson);
    }

    //删除寻车信息
    public static void delFindCarInfo(int groupID, int agentID, String plateNo) {
        SharedPrefTool.deleteValue("SP_FINDCAR" + groupID + agentID, "KEY_FINDCAR_INFO" + plateNo);
    }

    //--------------------------------------------------地图信息-----------------------------------------------------------------

    //保存地图版本
    public static void saveNewMapVersion(MapVersion mapVersion, String parkID) {
        // The save handlers later check downloaded bytes against the md5 fields of the record
        // stored here.
        SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_NEW_MAP_VERSION_" + parkID, GsonUtil.bean2json(mapVersion));
    }

    //得到地图版本
    public static MapVersion getNewMapVersion(String parkID) {
        String json = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_NEW_MAP_VERSION_" + parkID, null);
        MapVersion version = GsonUtil.json2bean(json, MapVersion.class);
        return version;
    }

    //得到地图版本信息
    public static void getMapVersion(final Activity act, String parkID) {
        // Starts the timer used by the reply handlers' log lines, then asks the service to fetch
        // the version package; the result is reported back under the GET_MAP_VERSION broadcast
        // code.
        time = System.currentTimeMillis();
        Log.i(TAG, "[检查车场地图版本]");
        Intent intent = new Intent(act, NetAccessService.class);
        intent.putExtra("SERVICE_TYPE", "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST");
        intent.putExtra("method", "get");
        intent.putExtra("parkID", parkID);
        intent.putExtra("url", SysConfig.getServerURL() + "/home/parkingspacepoint/package");
        intent.putExtra("broadcastCode", "com.pxteche.mobilepark.BROADCAST_GET_MAP_VERSION");
        act.startService(intent);
    }

    /**
     * Saves the reply as the new version record. It then compares each part with the version
     * recorded after its last successful download and requests only the parts that differ.
     * Example: stored 2D-code version "5" and reply qr_last 6 give "6", so get2DCodePoint runs; a
     * part whose versions match triggers no request.
     */
    public static void getMapVersionR(final Activity act, Map<String, Object> result, String parkID) {
        if (result == null)
            return;

        MapVersion info = new MapVersion();
        info.map_md5 = ResultInfoUtil.getAsString(result, "map_md5");
        info.map_url = ResultInfoUtil.getAsString(result, "map_url");
        info.page_md5 = ResultInfoUtil.getAsString(result, "page_md5");
        info.page_url = ResultInfoUtil.getAsString(result, "page_url");
        // The integers are turned into strings so they compare with the stored strings; the
        // concatenation means these three fields are never null, so their null checks below always
        // pass.
        info.qr_last = "" + ResultInfoUtil.getAsInt(result, "qr_last");
        info.feature_last = "" + ResultInfoUtil.getAsInt(result, "feature_last");
        info.mapPoint_last = "" + ResultInfoUtil.getAsInt(result, "mapPoint_last");
        // config is kept as the toString of whatever object the reply holds; it stays null when
        // the key is absent.
        if (result.get("config") != null) {
            info.config = result.get("config").toString();
        }
        // Saved before any download starts, because saveMapFile and saveMapDataFile read this
        // record to verify the bytes they receive.
        saveNewMapVersion(info, parkID);

        String currentQR = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_2DCODE_VERSION_" + parkID, "");
        if (info.qr_last != null && !currentQR.equals(info.qr_last))
            get2DCodePoint(act, parkID);

        String currentFeature = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_FEATURE_VERSION_" + parkID, "");
        if (info.feature_last != null && !currentFeature.equals(info.feature_last))
            getMapFeatrue(act, parkID);

        String currentMapPoint = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_POINT_VERSION_" + parkID, "");
        if (info.mapPoint_last != null && !currentMapPoint.equals(info.mapPoint_last))
            getMapPoint(act, parkID);

        // This page key has no park suffix, so one page-bundle version is tracked for all parks;
        // it holds the page_md5 that saveMapFile records after a verified write.
        String currentPage = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_VERSION_", "");
        // mapDown1 and mapDown2 become true only when that part needs no download; success is
        // announced here only when neither download was started, otherwise the save handlers
        // announce it.
        boolean mapDown1 = false;
        if (info.page_md5 != null && !currentPage.equals(info.page_md5)) {
            Intent intent = new Intent(act, NetAccessService.class);
            intent.putExtra("SERVICE_TYPE", "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST");
            intent.putExtra("method", "get");
            intent.putExtra("url", info.page_url);
            // Separate broadcast codes let the page bundle and the map data replies be told apart.
            intent.putExtra("broadcastCode", "com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP");
            intent.putExtra("getFile", "true");
            act.startService(intent);
        } else {
            mapDown1 = true;
        }

        String currentTarget = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_DATA_VERSION_" + parkID, "");

        boolean mapDown2 = false;
        if (info.map_md5 != null && !currentTarget.equals(info.map_md5)) {
            Intent intent = new Intent(act, NetAccessService.class);
            intent.putExtra("SERVICE_TYPE", "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST");
            intent.putExtra("method", "get");
            intent.putExtra("url", info.map_url);
            intent.putExtra("broadcastCode", "com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP_DATA");
            intent.putExtra("getFile", "true");
            act.startService(intent);
        } else {
            mapDown2 = true;
        }

        if (mapDown1 && mapDown2) {
            // Matching versions alone are not enough: both done flags must also be set, and with
            // no home activity no broadcast is sent.
            boolean isDown = isMapDownOK(parkID);
            if (isDown) {
                if (PelraraApplication.getInstance().homeActivity != null) {
                    Intent mapDownSuccess = new Intent("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
                    PelraraApplication.getInstance().homeActivity.sendBroadcast(mapDownSuccess);
                }
            }
        }
    }

    /**
     * Verifies the page bundle bytes against page_md5 without regard to case. On a match it writes
     * map.zip to the shared findcar folder, records the md5 as current, unzips there and sets the
     * page done flag. On a mismatch it blanks the page fields of the saved record.
     */
    public static void saveMapFile(byte[] ret, String parkID) {
        File f = new File(getFilePathFindCar(), "map.zip");
        FileOutputStream fos = null;
        try {
            String mapDatamd5 = MD5.getMessageDigest(ret);
            MapVersion info = getNewMapVersion(parkID);
            // A missing record or a missing page_md5 counts as a mismatch, so bytes are never
            // written without a recorded digest to check them against.
            if (info == null || info.page_md5 == null || !mapDatamd5.equalsIgnoreCase(info.page_md5)) {
                // 防止文件内容被篡改
                if (info != null) {
                    // With the digest blanked, any further bytes delivered before the next version
                    // check also fail verification. A failure broadcast goes out only if the two
                    // done flags are not already set from an earlier download.
                    info.page_md5 = "";
                    info.page_url = "";
                    saveNewMapVersion(info, parkID);
                    if (!isMapDownOK(parkID)) {
                        if (PelraraApplication.getInstance().homeActivity != null) {
                            Intent mapDownSuccess = new Intent("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL");
                            PelraraApplication.getInstance().homeActivity.sendBroadcast(mapDownSuccess);
                        }
                    }

                }
            } else {
                // 写入文件
                fos = new FileOutputStream(f);
                fos.write(ret);
                // Closed here so the zip is complete on disk before unzipping; the finally block
                // closes it again, which FileOutputStream allows.
                fos.close();
                // Recorded before unzipping, so after a failed unzip this md5 still counts as
                // current and getMapVersionR will not request the same bundle again.
                SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_VERSION_", info.page_md5);
                // The done flag and the success broadcast follow only when unZip returns true.
                if (Zip.unZip(f.getPath(), getFilePathFindCar(), true)) {
                    SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_MAP_DOWN_OK_", "true");
                    if (isMapDownOK(parkID)) {
                        if (PelraraApplication.getInstance().homeActivity != null) {
                            Intent mapDownSuccess = new Intent("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
                            PelraraApplication.getInstance().homeActivity.sendBroadcast(mapDownSuccess);
                        }
                    }
                }
            }
            Log.i(TAG, "[保存地图耗时]" + (System.currentTimeMillis() - time));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    // 存储地图数据
    public static void saveMapDataFile(byte[] ret, String parkID) {
        // Mirrors saveMapFile for the map JSON, but writes map.json into the park's own subfolder,
        // uses park-suffixed keys and does not unzip; here the verified branch comes first.
        File f = new File(getFilePathFindCar(parkID), "map.json");
        FileOutputStream fos = null;
        try {
            String mapDatamd5 = MD5.getMessageDigest(ret);

            MapVersion info = getNewMapVersion(parkID);
            // Same rule as the page bundle: no record or no map_md5 means the bytes are rejected.
            if (info != null && info.map_md5 != null && mapDatamd5.equalsIgnoreCase(info.map_md5)) {
                // 写入文件
                fos = new FileOutputStream(f);
                fos.write(ret);
                fos.close();
                // The version and the done flag are written only after the bytes are on disk, so a
                // failed write leaves the data to be requested again.
                SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_DATA_VERSION_" + parkID, info.map_md5);
                SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_MAP_DATA_DOWN_OK_" + parkID, "true");
                if (isMapDownOK(parkID)) {
                    if (PelraraApplication.getInstance().homeActivity != null) {
                        Intent mapDownSuccess = new Intent("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS");
                        PelraraApplication.getInstance().homeActivity.sendBroadcast(mapDownSuccess);
                    }
                }

            } else {
                // 防止文件内容被篡改
                if (info != null) {
                    // Blanking map_md5 makes later deliveries fail until the next version check
                    // stores a fresh record.
                    info.map_md5 = "";
                    info.map_url = "";
                    saveNewMapVersion(info, parkID);
                    if (!isMapDownOK(parkID)) {
                        if (PelraraApplication.getInstance().homeActivity != null) {
                            Intent mapDownSuccess = new Intent("com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL");
                            PelraraApplication.getInstance().homeActivity.sendBroadcast(mapDownSuccess);
                        }
                    }
                }
            }
            // Elapsed time is measured from the last getMapVersion call, not from the start of
            // this method.
            Log.i(TAG, "[保存地图数据耗时]" + (System.currentTimeMillis() - time));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    //存储log信息
    public static void saveLog(byte[] ret, String parkID) {
        // Overwrites log.txt in the park's folder with the given bytes; errors are only printed.
        FileOutputStream fos = null;
        File f = new File(getFilePathFindCar(parkID), "log.txt");
        try {
            fos = new FileOutputStream(f);
            // 写入文件
            fos.write(ret);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    //判断地图是否下载完成
    public static boolean isMapDownOK(String parkID) {
        // The page flag has no park suffix while the data flag does. So once any park's bundle has
        // unzipped, another park reports done as soon as its own map.json is saved. Only the exact
        // string "true" counts.
        String mapIsDown = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_MAP_DOWN_OK_", "");
        String dataIsDown = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_MAP_DATA_DOWN_OK_" + parkID, "");
        if ("true".equals(mapIsDown) && "true".equals(dataIsDown))
            return true;
        return false;
    }

    //处理地图上的二维码信息
    public static void dealWithMapWX(final Activity act, final QRCodeWX qrcodeWX, int isParkID) {

        if (qrcodeWX == null || qrcodeWX.getData() == null)
            return;

        final String[] array = qrcodeWX.getData().split(",");

        // Fewer than six fields are ignored silently. A non-numeric x, y or point ID makes
        // Float.parseFloat throw NumberFormatException, which is not caught here.
        if (array.length < 6)
            return;

        final String parkID = array[1];

        // 判断在发现车位上的二维码所属的停车场ID跟车场的ID是否一致,处理结果发现不一致需要提示且不允许后续操作
        if (parkID != null && isParkID > 0) {
            if (!parkID.equalsIgnoreCase("" + isParkID)) {
                Toast.makeText(act, "不是本车场的二维码", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Remembered in memory and in preferences before the car lookup, even when no matching car
        // is found afterwards.
        setParkID(parkID);

        final String zoneName = array[2];
        int x = (int) Float.parseFloat(array[3]);
        int y = (int) Float.parseFloat(array[4]);
        String num = "";
        if (array.length > 6)
            num = array[6];
        final Point point = new Point(x, y, zoneName, num);
        point.pointId = (int) Float.parseFloat(array[5]);
        point.time = DateUtils.dateTimeToStr(new Date());

        // Counts the user's cars whose park ID equals the scanned one; index ends on the last
        // match and is used only when exactly one car matches.
        int index = -1;
        int count = 0;

        if (UserConfig.getUser().getCars() != null) {
            for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
                if (("" + UserConfig.getUser().getCars().get(i).getParkID()).equalsIgnoreCase(parkID)) {
                    count++;
                    index = i;
                }
            }
        }
        if (count > 1) {
            // A second pass collects the matching plates in list order into an array sized by the
            // first count, so both passes must use the same match test.
            final String[] items = new String[count];
            count = 0;
            for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
                if (("" + UserConfig.getUser().getCars().get(i).getParkID()).equalsIgnoreCase(parkID)) {
                    items[count] = UserConfig.getUser().getCars().get(i).getPlateNo();
                    count++;
                }
            }
            new AlertDialog.Builder(act, R.style.AlertDialog)
                    .setTitle("请选择要扫码寻车车辆")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String plate = items[which];

                            Bundle b = new Bundle();
                            b.putSerializable("point", point);
                            Intent toPointTargetMap = new Intent(act, ScanOptionActivity.class);
                            // Uses the remembered park ID, which is the scanned one unless
                            // setParkID runs again before the tap.
                            act.startActivity(toPointTargetMap.putExtras(b).putExtra("parkID", getParkID()).putExtra("plate", plate));
                            getMapVersion(act, getParkID());
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else if (count == 1) {
            Bundle b = new Bundle();
            b.putSerializable("point", point);
            Intent toPointTargetMap = new Intent(act, ScanOptionActivity.class);
            act.startActivity(toPointTargetMap.putExtras(b).putExtra("parkID", parkID).putExtra("plate", UserConfig.getUser().getCars().get(index).getPlateNo()));
            getMapVersion(act, getParkID());
        } else {
            // Reached when the user has no car list or none of the cars is in the scanned park.
            Toast.makeText(act, "您没有车辆停在该车场", Toast.LENGTH_LONG).show();
        }
    }

    //处理地图上的二维码信息
    public static void dealWithMapWX(final Activity act, final QRCodeWX qrcodeWX, int isParkID, final String plate) {

        if (qrcodeWX == null || qrcodeWX.getData() == null)
            return;

        final String[] array = qrcodeWX.getData().split(",");

        if (array.length < 6)
            return;

        final String parkID = array[1];

        // 判断在发现车位上的二维码所属的停车场ID跟车场的ID是否一致,处理结果发现不一致需要提示且不允许后续操作
        if (parkID != null && isParkID > 0) {
            if (!parkID.equalsIgnoreCase("" + isParkID)) {
                Toast.makeText(act, "不是本车场的二维码", Toast.LENGTH_LONG).show();
                return;
            }
        }

        setParkID(parkID);

        final String zoneName = array[2];
        int x = (int) Float.parseFloat(array[3]);
        int y = (int) Float.parseFloat(array[4]);
        String num = "";
        if (array.length > 6)
            num = array[6];
        final Point point = new Point(x, y, zoneName, num);
        point.pointId = (int) Float.parseFloat(array[5]);
        point.time = DateUtils.dateTimeToStr(new Date());

        if (plate != null && !plate.isEmpty()) {
            Bundle b = new Bundle();
            b.putSerializable("point", point);
            Intent toPointTargetMap = new Intent(act, ScanOptionActivity.class);
            act.startActivity(toPointTargetMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(b).putExtra("parkID", parkID).putExtra("plate", plate));
            getMapVersion(act, getParkID());
        } else {
            int index = -1;
            int count = 0;

            // With no plate given, this lookup follows the same count, collect and choose steps as
            // the three-argument form.
            if (UserConfig.getUser().getCars() != null) {
                for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
                    if (("" + UserConfig.getUser().getCars().get(i).getParkID()).equalsIgnoreCase(parkID)) {
                        count++;
                        index = i;
                    }
                }
            }
            if (count > 1) {
                final String[] items = new String[count];
                count = 0;
                for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
                    if (("" + UserConfig.getUser().getCars().get(i).getParkID()).equalsIgnoreCase(parkID)) {
                        items[count] = UserConfig.getUser().getCars().get(i).getPlateNo();
                        count++;
                    }
                }
                new AlertDialog.Builder(act, R.style.AlertDialog)
                        .setTitle("请选择要扫码寻车车辆")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String plate = items[which];

                                Bundle b = new Bundle();
                                b.putSerializable("point", point);
                                Intent toPointTargetMap = new Intent(act, ScanOptionActivity.class);
                                act.startActivity(toPointTargetMap.putExtras(b).putExtra("parkID", getParkID()).putExtra("plate", plate));
                                getMapVersion(act, getParkID());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else if (count == 1) {
                Bundle b = new Bundle();
                b.putSerializable("point", point);
                Intent toPointTargetMap = new Intent(act, ScanOptionActivity.class);
                act.startActivity(toPointTargetMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(b).putExtra("parkID", parkID).putExtra("plate", UserConfig.getUser().getCars().get(index).getPlateNo()));
                getMapVersion(act, getParkID());
            } else {
                Toast.makeText(act, "您没有车辆停在该车场", Toast.LENGTH_LONG).show();
            }
        }
    }

    //得到地图数据
    public static void getMapFeatrue(Activity act, String parkID) {
        // Fetches the feature list; the reply comes back under the GET_MAP_FEATURE broadcast code.
        Intent intent = new Intent(act, NetAccessService.class);
        intent.putExtra("method", "get");
        intent.putExtra("SERVICE_TYPE", "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST");
        intent.putExtra("url", SysConfig.getServerURL() + "/home/parkingspacepoint/searchfeature");
        intent.putExtra("broadcastCode", "com.pxteche.mobilepark.BROADCAST_GET_MAP_FEATURE");
        intent.putExtra("parkID", parkID);
        act.startService(intent);
    }

    /**
     * Stores the feature list as JSON for the park. It then copies feature_last from the saved
     * version record into the current-version key, so getMapVersionR stops asking for it. Without
     * a saved record, the list is stored but the version is not marked current.
     */
    public static void getMapFeatrueR(Activity act, Map<String, Object> result, String parkID) {
        Type type = new TypeToken<List<Feature>>() {
        }.getType();
        List<Feature> featureList = ResultInfoUtil.getAsList(result, "featureList", type);

        SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_MAP_FEATURE_" + parkID, GsonUtil.bean2json(featureList));

        MapVersion info = getNewMapVersion(parkID);
        if (info != null && info.feature_last != null)
            SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_FEATURE_VERSION_" + parkID, info.feature_last);
        Log.i(TAG, "[获取特征点耗时]" + (System.currentTimeMillis() - time));
    }

    //得到地图点
    public static void getMapPoint(Activity act, String parkID) {
        // Fetches the map point list; the reply comes back under the GET_MAP_POINT broadcast code.
        Intent intent = new Intent(act, NetAccessService.class);
        intent.putExtra("method", "get");
        intent.putExtra("SERVICE_TYPE", "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST");
        intent.putExtra("url", SysConfig.getServerURL() + "/home/parkingspacepoint/searchmappoint");
        intent.putExtra("broadcastCode", "com.pxteche.mobilepark.BROADCAST_GET_MAP_POINT");
        intent.putExtra("parkID", parkID);
        act.startService(intent);
    }

    /**
     * Same steps as getMapFeatrueR for map points, keyed by mapPoint_last.
     */
    public static void getMapPointR(Activity act, Map<String, Object> result, String parkID) {
        Type type = new TypeToken<List<MapPoint>>() {
        }.getType();
        List<MapPoint> mapPointList = ResultInfoUtil.getAsList(result, "mapPointList", type);

        SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_MAP_POINT_" + parkID, GsonUtil.bean2json(mapPointList));

        MapVersion info = getNewMapVersion(parkID);
        if (info != null && info.mapPoint_last != null)
            SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_POINT_VERSION_" + parkID, info.mapPoint_last);
        Log.i(TAG, "[获取地图点耗时]" + (System.currentTimeMillis() - time));
    }

    //得到地图数据
    public static String getMapFeatrue(String parkID) {
        // Returns the raw JSON stored by getMapFeatrueR, or null if none has been saved; the
        // overload that takes an Activity does the fetch.
        return SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_MAP_FEATURE_" + parkID, null);
    }

    //得到地图点
    public static String getMapPoint(String parkID) {
        // Returns the raw JSON stored by getMapPointR, or null if none has been saved.
        return SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_MAP_POINT_" + parkID, null);
    }

    //得到二维码点信息
    public static void get2DCodePoint(Activity act, String parkID) {
        // Fetches the 2D-code point list; get2DCodePointR and getLocal2DCodeInfo use the stored
        // result.
        Intent intent = new Intent(act, NetAccessService.class);
        intent.putExtra("method", "get");
        intent.putExtra("SERVICE_TYPE", "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST");
        intent.putExtra("url", SysConfig.getServerURL() + "/home/parkingspacepoint/pointlist");
        intent.putExtra("broadcastCode", "com.pxteche.mobilepark.BROADCAST_GET_2DCODE_POINT");
        intent.putExtra("parkID", parkID);
        act.startService(intent);
    }

    /**
     * Stores the 2D-code point list under the park, then marks qr_last current if a version record
     * exists.
     */
    public static void get2DCodePointR(Activity act, Map<String, Object> result, String parkID) {
        Type type = new TypeToken<List<Point2DCode>>() {
        }.getType();
        List<Point2DCode> pointList = ResultInfoUtil.getAsList(result, "pointList", type);

        SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_2DCODE_POINT_" + parkID, GsonUtil.bean2json(pointList));

        MapVersion info = getNewMapVersion(parkID);
        if (info != null && info.qr_last != null)
            SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_CURRENT_MAP_2DCODE_VERSION_" + parkID, info.qr_last);
        Log.i(TAG, "[获取二维码点耗时]" + (System.currentTimeMillis() - time));
    }

    //判断本地缓存有没有该二维码点信息
    public static boolean getLocal2DCodeInfo(Activity act, String urlContext, String parkID, String num) {
        Log.i(TAG, "[判断本地缓存是否包含二维码信息]");
        String pointlistJson = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_2DCODE_POINT_" + parkID, null);
        Type type = new TypeToken<List<Point2DCode>>() {
        }.getType();
        List<Point2DCode> pointList = GsonUtil.jsonToList(pointlistJson, type);
        if (pointList == null || pointList.size() == 0)
            return false;
        //如果包含这个二维码信息，就把该二维码信息跳转到地图
        else {
            for (Point2DCode p2d : pointList) {
                // An exact, case-sensitive match, unlike the park ID comparisons in dealWithMapWX.
                if (urlContext.equals(p2d.urlContext)) {
                    final Point point = new Point(p2d.x, p2d.y, p2d.floor, p2d.pointName, p2d.pointID, DateUtils.dateTimeToStr(new Date()));
                    Bundle b = new Bundle();
                    b.putSerializable("point", point);
                    Intent toPointTargetMap = new Intent(act, ScanOptionActivity.class);

                    act.startActivity(toPointTargetMap.putExtras(b).putExtra("parkID", parkID).putExtra("plate", num));
                    getMapVersion(act, getParkID());
                    Log.i(TAG, "[判断本地缓存是否包含二维码信息]:包含!");
                    return true;
                }
            }
            return false;
        }
    }

    public static void clearCache() {
        // Aimed only at the shared "SP_FINDCAR" file, which holds versions, flags, lists and the
        // remembered park. Per-group find-car info and photo paths live in differently named
        // files, the in-memory parkID field is not reset, and downloaded files stay on disk.
        SharedPrefTool.clear("SP_FINDCAR");
    }

    //--------------------------------------车辆信息的照片
    public static void saveFindCarPhoto(String path, int carGroupID, int agentID) {
        // agentID is not part of the file name, so photo paths are kept per car group only, while
        // find-car info is keyed by group and agent.
        SharedPrefTool.setValue("SP_FINDCAR" + carGroupID, "KEY_FINDCAR_PHOTO_PATH", path);
    }

    public static String getFindCarPhoto(int carGroupID) {
        return SharedPrefTool.getValue("SP_FINDCAR" + carGroupID, "KEY_FINDCAR_PHOTO_PATH", null);
    }

    public static void delFindCarPhoto(int carGroupID) {
        // Deletes the photo file first, then its stored path.
        String photoPath = getFindCarPhoto(carGroupID);
        if (photoPath != null && photoPath.length() > 0)
            FileOperation.deleteFile(photoPath);
        SharedPrefTool.deleteValue("SP_FINDCAR" + carGroupID, "KEY_FINDCAR_PHOTO_PATH");
    }

    public static void clearCarInfo(int carGroupID, int agentID) {
        // Removes the group's photo and the find-car info of every plate in the current user's car
        // list for this group and agent; info stored under other plates stays.
        delFindCarPhoto(carGroupID);
        if (UserConfig.getUser().getCars() != null && UserConfig.getUser().getCars().size() > 0) {
            for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
                delFindCarInfo(carGroupID, agentID, UserConfig.getUser().getCars().get(i).getPlateNo());
            }
        }
    }

    /**
     * In-memory copy of the last scanned park, backed by the KEY_FINDCAR_PARKID preference so
     * getParkID can restore it after a restart; empty means not loaded yet.
     */
    private static String parkID = "";

    public static void setParkID(String pID) {
        parkID = pID;
        SharedPrefTool.setValue("SP_FINDCAR", "KEY_FINDCAR_PARKID", parkID);
    }

    public static String getParkID() {
        // Reloads from preferences only while empty, and gets an empty string if nothing was ever
        // set.
        if (parkID == null || parkID.length() == 0) {
            parkID = SharedPrefTool.getValue("SP_FINDCAR", "KEY_FINDCAR_PARKID", "");
        }

        return parkID;
    }
}
