/*
 * Shows a city list built from a string array, with an extra first row that follows a
 * high-accuracy AMap location request started in onCreate. Each location callback updates
 * locateState and locatedCity and redraws the list, so the first row moves from "locating" to a
 * city or to "failed". Tapping a row sends a city to back(). The first row sends one only after a
 * fix has succeeded. onDestroy stops the location client.
 */
package cn.jaltara.expert.member.activity.cityselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.cityselect.model.LocateState;
import cn.jaltara.expert.member.activity.cityselect.utils.PinyinUtils;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.AbsAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：第一行是定位到的城市，下面是随应用带的城市（R.array.city_picker_cities，"名称,拼音"），按拼音首字母分组。
 * 点一个城市，以 RESULT_OK 把 "picked_city" 交回。
 */
public class CityPickerActivity extends BaseActivity implements AMapLocationListener {

    /** 每项 {名称, 拼音}；第一项的拼音 "0" 让 PinyinUtils 归到"定位" */
    private List<String[]> cities = new ArrayList<>();
    /**
     * Created in onCreate before the location listener is registered, so onLocationChanged can
     * always call notifyDataSetChanged on it.
     */
    private AbsAdapter<String[]> adapter;
    /**
     * Starts as LOCATING, so row 0 reads "正在定位..." until the first callback. After that it becomes
     * SUCCESS or FAILED. A failing callback never moves it back from SUCCESS.
     */
    private int locateState = LocateState.LOCATING;
    /**
     * City of the latest successful fix with a trailing 市 removed. Row 0 and its click read it
     * only when locateState is SUCCESS.
     */
    private String locatedCity;
    private AMapLocationClient mlocationClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        TextView tv_title = (TextView) findViewById(R.id.title_context);
        tv_title.setText("选择城市");

        // Placeholder for the located city. Its name stays empty because position 0 is drawn and
        // clicked from locatedCity, not from this array.
        cities.add(new String[]{"", "0"});
        for (String item : getResources().getStringArray(R.array.city_picker_cities)) {
            // Each entry of the form 名称,拼音 becomes a two-element array: index 0 is shown and
            // returned, and index 1 drives the letter headers.
            cities.add(item.split(","));
        }
        ListView listView = (ListView) findViewById(R.id.city_picker_listview);
        adapter = new AbsAdapter<String[]>(this, cities, R.layout.item_city) {
            @Override
            public void showData(ViewHolder vHolder, String[] data, int position) {
                TextView tv_letter = vHolder.getView(R.id.item_city_tv_letter);
                TextView tv_name = vHolder.getView(R.id.item_city_tv_name);
                // Each row's letter is compared with the previous row's. The array must therefore
                // be sorted by pinyin for each letter to get one header. Unsorted entries would
                // repeat a letter. Both branches set visibility because rows are recycled.
                String letter = PinyinUtils.getFirstLetter(data[1]);
                // 每组的第一行显示字母
                if (position == 0 || !letter.equals(PinyinUtils.getFirstLetter(cities.get(position - 1)[1]))) {
                    tv_letter.setVisibility(View.VISIBLE);
                    tv_letter.setText(letter);
                } else {
                    tv_letter.setVisibility(View.GONE);
                }
                // Only row 0 depends on the location state. Every other row shows its own name.
                if (position > 0) {
                    tv_name.setText(data[0]);
                } else if (locateState == LocateState.SUCCESS) {
                    tv_name.setText(locatedCity);
                } else if (locateState == LocateState.FAILED) {
                    tv_name.setText("定位失败");
                } else {
                    tv_name.setText("正在定位...");
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping row 0 while locating or after a failure does nothing.
                if (i > 0) {
                    back(cities.get(i)[0]);
                } else if (locateState == LocateState.SUCCESS) {
                    back(locatedCity);
                }
            }
        });

        mlocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a new fix every 5000 ms. Each result reaches onLocationChanged and redraws row
        // 0 until onDestroy stops the client.
        option.setInterval(5000);
        mlocationClient.setLocationOption(option);
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 counts as success. A null location or any other code counts as failure.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            locatedCity = amapLocation.getCity();
            // 去掉末尾的"市"，和城市列表的写法一致
            if (locatedCity != null && locatedCity.endsWith("市")) {
                locatedCity = locatedCity.substring(0, locatedCity.length() - 1);
            }
            locateState = LocateState.SUCCESS;
        } else if (locateState != LocateState.SUCCESS) {
            locateState = LocateState.FAILED;
        }
        // Redraws every visible row so row 0 picks up the new state.
        adapter.notifyDataSetChanged();
    }

    private void back(String city) {
        Intent data = new Intent();
        // The caller reads the chosen name from the "picked_city" extra in its onActivityResult.
        data.putExtra("picked_city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so no further callbacks redraw a destroyed screen.
        mlocationClient.stopLocation();
        super.onDestroy();
    }
}
