/*
 * Tracks one workout as a service that other code both binds to and drives by broadcast. A
 * receiver registered in onCreate turns start, pause and stop commands into startSport, pauseSport
 * and stopSport. It also turns update commands into pauseTime and resumeTime checkpoints of the
 * elapsed count. A single TimeThread advances the shared seconds counter once a second and
 * broadcasts it, adding a calorie SportItem for sport types above 2. For types below 4, location
 * fixes reach updateToNewLocation, which sums great-circle distances between consecutive fixes,
 * broadcasts distance and calories, and stores every fix in the running table.
 */
package com.zalverix.sport.android.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.zalverix.sport.android.entity.SportItem;
import com.zalverix.sport.android.waterfall.DBManager;
import com.zalverix.sport.android.waterfall.ShareData;

import java.text.DecimalFormat;
import java.util.Calendar;

public class SportService extends Service {

    /**
     * Returned from onBind; a bound client calls getService on it to reach this instance directly.
     */
    private MyBinder myBinder = new MyBinder();

    /**
     * Set to this in onCreate; startSport and updateToNewLocation use it, so neither may run
     * before onCreate.
     */
    private Context context;
    private LocationManager locationManager;
    /**
     * Created on the first startSport and kept afterwards; later starts only clear its pause flag,
     * and stopSport leaves it alive but paused.
     */
    private TimeThread thread;
    /**
     * Last speed a fix reported, 0 until one has speed; it is written as text into each stored
     * row.
     */
    private float speed;
    private SportReciever sportReciever = new SportReciever();

    public DecimalFormat df = new DecimalFormat("#.##");

    /**
     * -1 means no workout. Types below 4 track position, types above 2 get per-second calorie
     * broadcasts, and getRunCaloria picks its formula from it.
     */
    private int sportType = -1;// 运动类型
    /**
     * 0 means not yet loaded; getRunCaloria fills it once from getWeight, and stopSport does not
     * reset it.
     */
    private int weight = 0; // 公斤
    /**
     * Advanced by TimeThread, replaced by resumeTime and zeroed by stopSport.
     */
    private int seconds = 0; // 秒
    /**
     * Metres, summed from gps2m legs between consecutive fixes.
     */
    double dists;// 总距离
    /**
     * lat_a and lng_a hold the previous fix; updateToNewLocation treats either one being 0 as
     * having no previous point.
     */
    private double lat_a = 0;// 记录上个点
    private double lng_a = 0;
    /**
     * Taken from ShareData.db when the service object is constructed.
     */
    private SQLiteDatabase db = ShareData.db;
    float cal = 0;// 卡路里

    /**
     * Set only when a GPS sport (type below 4) starts; while false, ACTION_SPORT_UPDATE broadcasts
     * are ignored.
     */
    private boolean isTimeRun = false; // 计时器是否已经开启

    /**
     * Metres; gps2m multiplies the central angle in radians by it.
     */
    private final double EARTH_RADIUS = 6378137.0;

    public void MyMethod() {/*自定义服务的功能!*/}

    // 开始运动
    public void startSport(int stype) {
        this.sportType = stype;
        // The first start launches the timer. Later starts, for example after pauseSport, resume
        // the same thread, so seconds continues unless stopSport zeroed it.
        if (thread == null) {
            thread = new TimeThread();
            thread.start();
        } else {
            thread.onResume();
        }

        // Types 0 to 3 track position; types 4 and up are timed only.
        if (stype < 4) {
            LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // When GPS is off, BaseActivityWithBack.openGPS is called and setup continues without
            // waiting for it.
            if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                BaseActivityWithBack.openGPS(context);
            }

            String serviceName = "location";
            locationManager = (LocationManager) context.getSystemService(serviceName);
            Criteria c = new Criteria();
            c.setAccuracy(Criteria.ACCURACY_FINE);
            c.setAltitudeRequired(false);
            c.setBearingRequired(false);
            c.setCostAllowed(true);
            c.setPowerRequirement(Criteria.POWER_HIGH);

            // Passing true restricts the choice to enabled providers that fit the fine-accuracy,
            // high-power criteria.
            String provider = locationManager.getBestProvider(c, true);
            // With every provider off, GPS is asked for; its fixes come once it is switched on.
            if (provider == null) provider = LocationManager.GPS_PROVIDER;
            // The returned location is discarded, so no fix reaches updateToNewLocation from here.
            locationManager.getLastKnownLocation(provider);

            // Asks for fixes at most every 3000 ms and 10 m apart; repeating the request with the
            // same listener replaces the earlier one.
            locationManager.requestLocationUpdates(provider, 3000, 10, mLocationListener);

            isTimeRun = true;
        }
    }

    // 暂停运动
    public void pauseSport() {
        if (thread != null) {
            // Only the counter freezes; location updates stay registered, so fixes during a pause
            // still add to dists.
            thread.onPause();
        }
        isTimeRun = false;
    }

    // 重置运动数据
    public void stopSport() {
        // Pausing first stops the timer before the counters are zeroed below.
        pauseSport();
        // Checked before sportType is reset to -1, so updates are removed for the sport that was
        // running.
        if (sportType < 4 && locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        seconds = 0;
        sportType = -1;
        lat_a = 0;
        lng_a = 0;
        speed = 0;
        dists = 0.0d;
        cal = 0;
    }

    public class MyBinder extends Binder {
        public SportService getService() {
            return SportService.this;// 返回本服务
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * Only onLocationChanged does any work; provider and status callbacks are empty.
     */
    LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            // The accuracy value is discarded; every fix is used as it comes.
            location.getAccuracy();
            updateToNewLocation(location);
        }
    };

    public SportService() {

    }

    @SuppressLint("ShowToast")
    private void updateToNewLocation(Location location) {
        if (location == null) {
            // A null fix only shows a toast; no state changes.
            Toast.makeText(context, "定位失败，请移至附近空旷场地继续使用", Toast.LENGTH_SHORT).show();
        } else {
            // A fix without speed keeps the previous value.
            if (location.hasSpeed()) {
                speed = location.getSpeed();
            }

            double lat_b = location.getLatitude();
            double lng_b = location.getLongitude();

            // Later fixes add one leg and move the reference point. For example, two points 0.001°
            // of latitude apart add about 111.3 m.
            if (lat_a != 0 && lng_a != 0) {
                dists += gps2m(lat_a, lng_a, lat_b, lng_b);
                lat_a = lat_b;
                lng_a = lng_b;

                SportItem sportitem = new SportItem();
                // dists is narrowed to float through a string; types 3 and up ignore it and use
                // seconds instead.
                sportitem.setCalorie(getRunCaloria(Float.parseFloat("" + dists), sportType));
                sportitem.setSportType(sportType);
                sportitem.setDistance(dists);
                sportitem.setDuration(seconds);

                Intent intent = new Intent(ShareData.ACTION_SPORT_DATA);
                intent.putExtra("data", sportitem);
                sendBroadcast(intent);
            } else {
                // The first fix after a start or stop only sets the reference point. It runs
                // DBManager.runningdb and then deletes all running rows, so each workout's track
                // starts empty.
                lat_a = lat_b;
                lng_a = lng_b;

                db.execSQL(DBManager.runningdb);
                db.execSQL("DELETE FROM running");
            }

            // 保存到数据库
            try {
                // Every fix, the first included, is appended with its values as text; a failed
                // insert is swallowed and the broadcast already sent stands.
                String sql = "INSERT INTO running(lng,lat,speed) VALUES(?,?,?)";
                db.execSQL(sql, new Object[]{lng_b + "", lat_b + "", speed + ""});
            } catch (Exception e) {
            }
        }
    }

    // 计算两个坐标点之间的距离
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine formula: the central angle is 2·asin(sqrt(sin²(Δlat/2) + cos lat1·cos
        // lat2·sin²(Δlng/2))), scaled by EARTH_RADIUS and rounded to four decimals of a metre. The
        // parameters shadow the fields of the same names.
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a * Math.PI / 180.0) - (lng_b * Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    // 定时器
    class TimeThread extends Thread {
        /**
         * Set from the service's methods and read by the run loop once a second.
         */
        private boolean mPauseFlag;

        public TimeThread() {
            new Object();
            mPauseFlag = false;
        }

        public void onPause() {
            mPauseFlag = true;
        }

        public void onResume() {
            mPauseFlag = false;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);

                    if (!mPauseFlag) {
                        seconds++;
                        // Types above 2 get calories from seconds, with a distance of 0. Type 3
                        // also gets a distance broadcast from updateToNewLocation.
                        if (sportType > 2) {
                            SportItem sportitem = new SportItem();
                            sportitem.setCalorie(getRunCaloria(0, sportType));
                            sportitem.setSportType(sportType);
                            sportitem.setDuration(seconds);
                            Intent intent = new Intent(ShareData.ACTION_SPORT_DATA);
                            intent.putExtra("data", sportitem);
                            sendBroadcast(intent);
                        }

                        // Sent on every unpaused tick for all sport types.
                        Intent intent = new Intent(ShareData.ACTION_SPORT_TIME);
                        intent.putExtra("data", seconds);
                        sendBroadcast(intent);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interrupted when the service is destroyed.
                    return;
                }
            }
        }
    }

    // 计算卡路里
    private float getRunCaloria(float dist, int sportType) {
        // Types 0 and 1: 5000 m at 60 kg gives 1.036 × 5 × 60 = 310.8. Type 2 uses 0.4 × weight ×
        // km instead.
        float res = 0;
        // 卡路里=1.036×体重（公斤）×跑步距离（公里）

        if (weight == 0) {
            // Cached in the field, so preference changes after the first lookup are not seen until
            // the service is recreated.
            weight = getWeight(); // 从个人信息中获取体重
        }
        switch (sportType) {
            case 0:
                res = (float) 1.036 * (dist / 1000) * weight;
                break;
            case 1:
                res = (float) 1.036 * (dist / 1000) * weight;
                break;
            case 2:
                res = (float) 0.4 * weight * (dist / 1000);
                break;

            // 下面按运动时长（秒）计算
            case 3:
                // Per-second rates: type 3 over 600 s gives 0.14 × 600 = 84.
                res = (float) 0.14 * seconds;
                break;
            case 4:
                // Types 4, 5 and 28 also scale by weight: type 4 over 600 s at 55 kg gives 0.00167
                // × 600 × 55 ≈ 55.1.
                res = (float) (0.0016700 * seconds * weight);
                break;
            case 5:
                res = (float) (0.001033 * seconds * weight);
                break;
            case 6:
                res = (float) 0.1575 * seconds;
                break;
            case 7:
                res = (float) 0.14 * seconds;
                break;
            case 8:
                res = (float) 0.14 * seconds;
                break;
            case 9:
                res = (float) 0.122499995 * seconds;
                break;
            case 10:
                res = (float) 0.07 * seconds;
                break;
            case 11:
                res = (float) 0.175 * seconds;
                break;
            case 12:
                res = (float) 0.122499995 * seconds;
                break;
            case 13:
                res = (float) 0.08416667 * seconds;
                break;
            case 14:
                res = (float) 0.07875 * seconds;
                break;
            case 15:
                res = (float) 0.052500002 * seconds;
                break;
            case 16:
                res = (float) 0.052500002 * seconds;
                break;
            case 17:
                res = (float) 0.05 * seconds;
                break;
            case 18:
                res = (float) 0.07516667 * seconds;
                break;
            case 19:
                res = (float) 0.19166666 * seconds;
                break;
            case 20:
                res = (float) 0.07 * seconds;
                break;
            case 21:
                res = (float) 0.105000004 * seconds;
                break;
            case 22:
                res = (float) 0.039666668 * seconds;
                break;
            case 23:
                res = (float) 0.11666667 * seconds;
                break;
            case 24:
                res = (float) 0.21875 * seconds;
                break;
            case 25:
                res = (float) 0.068333335 * seconds;
                break;
            case 26:
                res = (float) 0.15 * seconds;
                break;
            case 27:
                res = (float) 0.075 * seconds;
                break;
            case 28:
                res = (float) (0.0019167 * seconds * weight);
                break;
            case 29:
                res = (float) 0.175 * seconds;
                break;
            case 30:
                res = (float) 0.04375 * seconds;
                break;
            case 31:
                res = (float) 0.04375 * seconds;
                break;
            case 32:
                res = (float) 0.05 * seconds;
                break;
            case 33:
                res = (float) 0.083333336 * seconds;
                break;
            case 34:
                res = (float) 0.083333336 * seconds;
                break;
            case 35:
                res = (float) 0.16666667 * seconds;
                break;
            case 36:
                res = (float) 0.175 * seconds;
                break;
            case 37:
                res = (float) 0.052500002 * seconds;
                break;
            case 38:
                res = (float) 0.07 * seconds;
                break;
        }
        // A type without a case, -1 included, returns 0.
        return res;
    }

    // 获取个人公斤
    private int getWeight() {
        // Reads the "weight" preference. A value containing "-" uses its first two characters plus
        // 2, for example "50-55" gives 52. Otherwise "40" gives 40 and "94" gives 94. Empty, "保密",
        // unmatched or unparsable values keep 55.
        int weight = 55;// 默认为 55

        String Str = ShareData.getSharePreferenceString("weight");
        if (!Str.equals("") && !Str.equals("保密")) {
            if (Str.contains("-")) {
                try {
                    weight = Integer.parseInt(Str.substring(0, 2)) + 2;
                } catch (Exception e) {
                }
            } else {
                if (Str.contains("40")) {
                    weight = 40;
                } else if (Str.contains("94")) {
                    weight = 94;
                }
            }
        }
        return weight;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the receiver is registered, because its commands lead to startSport,
        // which needs context.
        context = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ShareData.ACTION_SPORT_TYPE);
        filter.addAction(ShareData.ACTION_SPORT_UPDATE);
        // Unregistered first thing in onDestroy, so no command arrives while the service is torn
        // down.
        registerReceiver(sportReciever, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(sportReciever);
        // Removes location updates and zeroes the counters before the timer thread is ended.
        stopSport();
        if (thread != null) {
            // The interrupt lands in the thread's InterruptedException handler, which returns and
            // ends the loop; the field keeps the ended thread.
            thread.interrupt();
        }
        super.onDestroy();
    }

    // 接收广播消息
    private class SportReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ShareData.ACTION_SPORT_TYPE)) {
                // The "sport" extra selects the command: 0 starts with the "sportType" extra
                // (default -1), 1 pauses, 2 stops; other values are ignored.
                switch (intent.getIntExtra("sport", -1)) {
                    case 0:
                        startSport(intent.getIntExtra("sportType", -1));
                        break;
                    case 1:
                        pauseSport();
                        break;
                    case 2:
                        stopSport();
                        break;
                }
            } else if (intent.getAction().equals(ShareData.ACTION_SPORT_UPDATE)) {
                if (isTimeRun) {
                    // "type" 0 saves a checkpoint and 1 restores from it; other values do nothing.
                    switch (intent.getIntExtra("type", -1)) {
                        case 0:
                            pauseTime();
                            break;
                        case 1:
                            resumeTime();
                            break;
                    }
                }
            }

        }

    }

    /**
     * Stores seconds and the wall-clock milliseconds in preferences so resumeTime can add the time
     * that passed; failures are swallowed.
     */
    private void pauseTime() {
        try {
            ShareData.setSharePrefrence("seconds", seconds);

            Calendar cal = Calendar.getInstance();
            long timeInMillis = cal.getTimeInMillis();
            ShareData.setSharePrefrence("currenttime", timeInMillis + "");
        } catch (Exception e) {
        }
    }

    /**
     * For example, a saved count of 120 with a resume 45,500 ms later gives 120 + 45 = 165. With
     * no saved time, seconds is left unchanged.
     */
    private void resumeTime() {
        try {
            int sec = ShareData.getSharePreferenceInt("seconds");
            String lastTimeStr = ShareData.getSharePreferenceString("currenttime");
            if (!lastTimeStr.equals("")) {
                long lasttime = Long.parseLong(lastTimeStr);
                Calendar cal = Calendar.getInstance();
                // Integer division drops the partial second before the cast.
                int timeInt = (int) ((cal.getTimeInMillis() - lasttime) / 1000);
                seconds = sec + timeInt;
            }
        } catch (Exception e) {
        }
    }

}
