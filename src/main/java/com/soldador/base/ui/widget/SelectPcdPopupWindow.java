/*
 * Lets the user pick a province, city and district from three linked wheels whose data comes from
 * a JSON list held in a static field. The constructor loads that list and fills the province
 * wheel. It then fills the city and district wheels for the first province. Each getter reads the
 * wheels' current indices against the list at the time of the call, so nothing is cached per
 * selection. When a province changes, the cities and districts are rebuilt at their first entries.
 * When a city changes, the districts are rebuilt.
 */
package com.soldador.base.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bottom popup with three wheels: province, city and district, read from the app's region list
 * (assets/pcd.json: provinces with their cities, cities with their districts, each a name and an
 * administrative code). Turning a wheel refills the wheels under it. The caller's listener hears
 * the cancel and finish buttons (finish_tv); the chosen names and codes are read with the getters,
 * the district's code being its post code.
 */
public class SelectPcdPopupWindow extends PopupWindow {

    /**
     * Shared by every popup in the process and filled on first use by regions(). province() and
     * setDefaultPCD read this field directly, so they depend on a constructor having loaded it
     * first.
     */
    private static JSONArray regions;

    private final Activity activity;
    private final View panel;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;

    public SelectPcdPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_select_pcd, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        panel = view.findViewById(R.id.pcd_panel);
        provinceWheel = view.findViewById(R.id.wv_province);
        cityWheel = view.findViewById(R.id.wv_city);
        districtWheel = view.findViewById(R.id.wv_district);
        view.findViewById(R.id.finish_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancel_tv).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pcd_background).setOnClickListener(v -> dismiss());

        // The province wheel's index is not changed at this point, so no listener runs yet. The
        // explicit fillCities(0, 0) call fills the lower two wheels.
        provinceWheel.setEntries(names(regions(activity)));
        // Any change of province sends city and district back to their first entries, whatever
        // they were before.
        provinceWheel.setOnWheelChangedListener((wheel, oldIndex, newIndex) -> fillCities(0, 0));
        cityWheel.setOnWheelChangedListener((wheel, oldIndex, newIndex) -> fillDistricts(0));
        fillCities(0, 0);
    }

    /** The region list, read once from the assets. */
    private static synchronized JSONArray regions(Activity activity) {
        // Loading is synchronized and happens once. If the asset cannot be read, the list is
        // empty, so all wheels stay empty and every getter returns an empty string.
        if (regions == null) {
            try (InputStream in = activity.getAssets().open("pcd.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads 8 KB at a time until read stops returning bytes, then decodes the whole
                // file as UTF-8.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                regions = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                regions = new JSONArray();
            }
        }
        return regions;
    }

    private static String[] names(JSONArray list) {
        // A null list, such as a province without a "cities" key, gives an empty wheel.
        String[] names = new String[list == null ? 0 : list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.getJSONObject(i).getString("name");
        }
        return names;
    }

    /**
     * Setting the city index can fire the city listener, which calls fillDistricts(0). The
     * explicit fillDistricts call that follows still wins with districtIndex.
     */
    private void fillCities(int cityIndex, int districtIndex) {
        cityWheel.setEntries(names(cities()));
        cityWheel.setCurrentIndex(cityIndex);
        fillDistricts(districtIndex);
    }

    private void fillDistricts(int districtIndex) {
        districtWheel.setEntries(names(districts()));
        districtWheel.setCurrentIndex(districtIndex);
    }

    private JSONObject province() {
        return item(regions, provinceWheel.getCurrentIndex());
    }

    /**
     * Returns an empty list when no province is selected. It can still return null when the
     * selected province has no "cities" key, and names and item both accept that.
     */
    private JSONArray cities() {
        JSONObject province = province();
        return province == null ? new JSONArray() : province.getJSONArray("cities");
    }

    private JSONObject city() {
        return item(cities(), cityWheel.getCurrentIndex());
    }

    private JSONArray districts() {
        JSONObject city = city();
        return city == null ? new JSONArray() : city.getJSONArray("districts");
    }

    private JSONObject district() {
        return item(districts(), districtWheel.getCurrentIndex());
    }

    /**
     * Returns null for a null list or an index outside it, so callers down the chain see "nothing
     * selected" instead of an exception.
     */
    private static JSONObject item(JSONArray list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.getJSONObject(index);
    }

    /**
     * Returns -1 when the name is missing or the list is null. Callers turn -1 into 0.
     */
    private static int indexOf(JSONArray list, String name) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) return i;
        }
        return -1;
    }

    /** Turns the wheels to the given names; a name not in the list leaves its wheel at the top. */
    public void setDefaultPCD(String province, String city, String district) {
        // The order matters here. Setting the province index fires its listener when the index
        // changes, which refills the cities at index 0. Only after that is cities() read, from the
        // new province, to look up the city. The same happens one level down when the city is set.
        // For example, setDefaultPCD("Unknown", x, y) leaves all three wheels at their first
        // entries.
        int p = Math.max(indexOf(regions, province), 0);
        provinceWheel.setCurrentIndex(p);
        int c = Math.max(indexOf(cities(), city), 0);
        cityWheel.setEntries(names(cities()));
        cityWheel.setCurrentIndex(c);
        int d = Math.max(indexOf(districts(), district), 0);
        fillDistricts(d);
    }

    public void showAsUp(View parent) {
        Animation in = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
        panel.startAnimation(in);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** Slides the panel out, then dismisses. */
    public void dismissDia() {
        Animation out = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_out);
        panel.startAnimation(out);
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, out.getDuration());
    }

    public String getProvince() {
        return value(province(), "name");
    }

    public String getProvinceId() {
        return value(province(), "code");
    }

    public String getCity() {
        return value(city(), "name");
    }

    public String getCityId() {
        return value(city(), "code");
    }

    public String getDistrict() {
        return value(district(), "name");
    }

    /** The district's code. */
    public String getPostCode() {
        return value(district(), "code");
    }

    /**
     * Gives an empty string when no item is selected. If the item lacks the key, the result is
     * whatever getString returns for a missing key.
     */
    private static String value(JSONObject item, String key) {
        return item == null ? "" : item.getString(key);
    }
}
