/*
 * Shows a full-screen splash, starts location updates, and after one second opens either the guide
 * screen or the main screen, then closes itself. onCreate schedules that hand-off through mHandler
 * before it starts the location client, and the two then run independently. onLocationChanged
 * fills cityName, cityCode, lat and lon. The handler copies whatever those fields hold when the
 * delayed message arrives into the next activity's extras, so without a successful fix by then the
 * extras carry nulls and 0.0. onDestroy stops the client that initLocation started.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.util.DefaultShared;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity implements AMapLocationListener{
    /**
     * Message codes for mHandler; initGuide sends exactly one of the two, delayed by 1000 ms.
     */
    private final static int SWITCH_MAINACTIVITY = 1000;
    private final static int SWITCH_GUIDACTIVITY = 1001;
    /**
     * Preference file and key read by isFirstEnter; any stored value other than "false" (ignoring
     * case) counts as a first launch.
     */
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
    private Intent mIntent;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last successful fix, written by onLocationChanged and read by mHandler when it builds the
     * launch intent; until a fix arrives these stay null and 0.0.
     */
    private String cityName;
    private String cityCode;
    private double lat;
    private double lon;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);
        initGuide();
        initLocation();
    }

    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        // 初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    private void initGuide() {
        boolean mFirst = isFirstEnter(getApplicationContext(), getClass().getName());
        if (mFirst){
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 1000);
        }
        else{
            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 1000);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SWITCH_MAINACTIVITY:{
                    // Calling finish() after startActivity removes the splash from the back stack,
                    // so back in the next screen does not return here.
                    mIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                    mIntent.putExtra("cityName",cityName);
                    mIntent.putExtra("lat", lat);
                    mIntent.putExtra("lon", lon);
                    mIntent.putExtra("cityCode", cityCode);
                    WelcomeActivity.this.startActivity(mIntent);
                    WelcomeActivity.this.finish();
                    break;
                }
                case SWITCH_GUIDACTIVITY:{
                    mIntent = new Intent(WelcomeActivity.this, GuideViewActivity.class);
                    mIntent.putExtra("cityName",cityName);
                    mIntent.putExtra("lat", lat);
                    mIntent.putExtra("lon", lon);
                    mIntent.putExtra("cityCode", cityCode);
                    WelcomeActivity.this.startActivity(mIntent);
                    WelcomeActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns false for a null context or a null or empty class name. Otherwise it returns true
     * unless the stored value equals "false" ignoring case. With nothing stored, the default ""
     * comes back, so a fresh install yields true and shows the guide.
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || className == null
                || "".equalsIgnoreCase(className)){
            return false;
        }
        String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME,Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");
        if (mResultStr.equalsIgnoreCase("false")){
            return false;
        }
        else{
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        mlocationClient.stopLocation();
        super.onDestroy();
    }

    /**
     * Not calling super skips Activity's default key handling, so the back key cannot close the
     * splash before the timed switch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回按钮
        return false;
    }

    /**
     * 定位回调
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a usable fix; any other code is only logged and leaves the
            // previous field values in place.
            if (amapLocation.getErrorCode() == 0) {
                int locationType = amapLocation.getLocationType();
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                float accuracy = amapLocation.getAccuracy();
                cityName = amapLocation.getCity();
                cityCode = amapLocation.getCityCode();
                String aoiName = amapLocation.getAoiName();

                // The city code is saved under the key userCode, and the coordinates are saved as
                // strings, e.g. 30.25 becomes "30.25".
                DefaultShared.putStringValue(WelcomeActivity.this,"userCode",cityCode);
                DefaultShared.putStringValue(WelcomeActivity.this,"aoiName",aoiName);
                DefaultShared.putStringValue(WelcomeActivity.this,"lat",lat+"");
                DefaultShared.putStringValue(WelcomeActivity.this,"lon",lon+"");

                // Drops a trailing 市, e.g. 北京市 becomes 北京. cityName is not saved above, so only
                // the value passed to the next screen is trimmed.
                if (!TextUtils.isEmpty(cityName)&&cityName.endsWith("市")){
                    cityName = cityName.substring(0, cityName.length()-1);
                }

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(amapLocation.getTime());
                df.format(date);

            } else {
                Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }
}
