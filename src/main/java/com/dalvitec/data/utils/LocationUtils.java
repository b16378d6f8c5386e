/*
 * Reads the device position and turns it into text. getLocation registers the singleton as a
 * location listener and returns the last known fix as "longitude,latitude" rounded to six
 * decimals. Updates delivered to onLocationChanged then refresh the stored coordinates. getAddress
 * reverse-geocodes whatever coordinates were stored last, which are 0,0 before either has run.
 */
package com.dalvitec.data.utils;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvitec.data.R;
import com.dalvitec.data.common.app.DataApplication;

import java.math.BigDecimal;
import java.util.List;

public class LocationUtils implements LocationListener {
    private static LocationUtils instance;
    private LocationManager locationManager;
    /**
     * Shared by getLocation, onLocationChanged and getAddress.
     */
    private double longitude;
    private double latitude;
    private Location location;
    private Geocoder geocoder;

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    public String getLocation() {
        //获取位置管理服务
        locationManager = (LocationManager) DataApplication.getContext().getSystemService(Context.LOCATION_SERVICE);

        // Returns an empty string when there is no location service. Otherwise each call registers
        // this object for updates every 60 s or 100 m, using the best enabled provider for fine
        // accuracy with speed and altitude.
        if (locationManager == null) {
            return "";
        }

        //查找服务信息
        Criteria criteria = new Criteria();
        //定位的精准度，如果是GPS的啊就选ACCURACY_FINE
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //是否允许付费
        criteria.setCostAllowed(true);
        //电耗设置
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        //是否需要返回速度信息
        criteria.setSpeedRequired(true);
        //是否需要返回海拔信息
        criteria.setAltitudeRequired(true);
        //根据上面的设置，获取最符合要求的定位
        String provider = locationManager.getBestProvider(criteria, true);

        //设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
        locationManager.requestLocationUpdates(provider, 60000, 100, this);

        //获取最后一次地址
        location = locationManager.getLastKnownLocation(provider);
        locationManager.getProviders(true);
        // Falls back from the chosen provider's cached fix to the network provider and then to the
        // passive provider; the first non-null fix sets the coordinates.
        if (location != null) {
            latitude = location.getLatitude(); //纬度
            longitude = location.getLongitude(); //经度
        } else {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude(); //纬度
                longitude = location.getLongitude(); //经度
            } else {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude(); //纬度
                    longitude = location.getLongitude(); //经度
                }
            }
        }
        // The failure text is returned only when none of the three providers has a cached fix; the
        // method does not wait for a fresh update.
        if (location == null) {
            return "定位失败";
        } else {
            return digitalConversion(longitude) + "," + digitalConversion(latitude);
        }
    }

    /**
     * Rounds half-up to six decimals through an exact BigDecimal of the double, e.g. 116.4073951
     * becomes 116.407395.
     */
    private static double digitalConversion(double digital) {
        BigDecimal bigDecimal = new BigDecimal(digital);
        digital = bigDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        return digital;
    }

    /**
     * Only overwrites the stored coordinates; the location field and the text from getLocation are
     * not refreshed.
     */
    @Override
    public void onLocationChanged(Location location) {
        //位置发生变化时更新经纬度
        location.getAccuracy();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Provider被disable时触发此函数，比如GPS被关闭
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Provider被enable时触发此函数，比如GPS被打开
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
     *
     * @param provider 提供者
     * @param status   状态
     * @param extras   附加信息
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Asks for up to three matches and uses only the first. It joins city, district and feature
     * name with no separator, skipping empty parts and the literal text "null". No match, an
     * all-empty result or any exception yields the err_location string.
     */
    public String getAddress() {
        Context context = DataApplication.getContext();
        if (geocoder == null) {
            geocoder = new Geocoder(context);
        }
        String addressText = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            if (addresses != null && addresses.size() > 0) {
                StringBuffer sb = new StringBuffer();
                Address address = addresses.get(0);
                String locality = address.getLocality();//城市
                if (!TextUtils.isEmpty(locality) && !TextUtils.equals(locality, "null")) {
                    sb.append(locality);
                }
                String subLocality = address.getSubLocality();//城区  例如东城区、西城区
                if (!TextUtils.isEmpty(subLocality) && !TextUtils.equals(subLocality, "null")) {
                    sb.append(subLocality);
                }
                String name = address.getFeatureName();//详细信息
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, "null")) {
                    sb.append(name);
                }
                addressText = sb.toString();
                if (addressText.length() == 0) {
                    addressText = context.getString(R.string.err_location);
                }
            } else {
                addressText = context.getString(R.string.err_location);
            }
        } catch (Exception e) {
            addressText = context.getString(R.string.err_location);
        }
        return addressText;

    }
}
