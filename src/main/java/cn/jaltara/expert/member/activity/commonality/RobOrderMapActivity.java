/*
 * Runs a high-accuracy AMap location request every 5000 ms and shows the area name of the latest
 * successful fix, which is kept in location. The confirm button acts only once a fix exists.
 * pick() then packs that fix according to the caller's type extra and finishes. The client is
 * stopped in onDestroy.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 选择位置：列出定位到的地点，点"确定"把它交回给打开本页的页面。
 * 抢单页拿到结果码 2（title、lat、lon、cityCode），添加地址页（type 为 "select"）拿到结果码 99（lat、lon、title）。
 */
public class RobOrderMapActivity extends BaseActivity implements AMapLocationListener {

    private AMapLocationClient mlocationClient;
    private TextView tv_place;
    private TextView tv_ok;
    /**
     * Last successful fix. It stays null until the first success, and both the confirm button and
     * the failure text check it.
     */
    private AMapLocation location;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_order_map);
        TextView tv_title = (TextView) findViewById(R.id.title_context);
        tv_title.setText("选择位置");
        tv_place = (TextView) findViewById(R.id.rob_order_map_tv_place);
        tv_ok = (TextView) findViewById(R.id.rob_order_map_tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any successful fix, tapping confirm does nothing.
                if (location != null) {
                    pick();
                }
            }
        });

        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(5000);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Later successes replace the stored fix, so confirm returns the most recent one.
            location = amapLocation;
            tv_place.setText(amapLocation.getAoiName());
        } else if (location == null) {
            tv_place.setText("定位失败");
        }
    }

    private void pick() {
        Intent data = new Intent();
        data.putExtra("title", location.getAoiName());
        // Coordinates are turned into strings by concatenation, for example 31.2 becomes "31.2".
        // Callers must read them with getStringExtra.
        data.putExtra("lat", location.getLatitude() + "");
        data.putExtra("lon", location.getLongitude() + "");
        // Written as "select".equals so a missing type extra is safe. Any type other than
        // "select", or none, gets result code 2 with cityCode.
        if ("select".equals(getIntent().getStringExtra("type"))) {
            setResult(99, data);
        } else {
            data.putExtra("cityCode", location.getCityCode());
            setResult(2, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        mlocationClient.stopLocation();
        super.onDestroy();
    }
}
