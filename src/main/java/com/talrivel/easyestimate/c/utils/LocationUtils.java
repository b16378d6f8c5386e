/*
 * Finds the device's position through LocationManager and turns it into text. getLocation and
 * getAddressInfo share the same steps. They build a fine-accuracy Criteria, pick GPS, then
 * network, then the best or passive provider, and register this instance's listener. They then
 * read the last known fix, falling back to network and then passive, and reverse-geocode it to a
 * city name. getLocation returns one string, either the city, a rounded "Gps(lon,lat)" text or a
 * failure message, while getAddressInfo returns a map with separate address and gps entries.
 * Updates keep refreshing latitude and longitude until removeUpdates is called.
 */
package com.talrivel.easyestimate.c.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取位置信息
 * */
public class LocationUtils {
    private String TAG = "LocationUtils";
    /**
     * Used to obtain the LocationManager service and to construct the Geocoder.
     */
    private Context context;
    //维度
    private double latitude;
    //经度
    private double longitude;
    /**
     * Static, so all instances share it: getLocation always reassigns it, getAddressInfo only
     * fills it when it is null, and removeUpdates does nothing until one of them has run.
     */
    private static LocationManager locationManager;
    /**
     * Created on the first call that finds a fix, then reused for later lookups.
     */
    private Geocoder geocoder; //地址编码
    /**
     * Overwritten by each getLocation or getAddressInfo call with the fix it ends up using, or
     * null when none of the three providers has one.
     */
    private Location location;//定位点
    /**
     * One listener for this instance: registering it again replaces its earlier request.
     */
    private final MyLocationListener listener = new MyLocationListener();

    /**
     * Only stores the context; no system service is looked up until a method needs it.
     */
    public LocationUtils(Context context){
        this.context=context;
    }

    /**先判断GPS是否打开*/
    public boolean isOpen(){
        // Checks the GPS provider alone, so it returns false when only network location is
        // switched on.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**打开GPS*/
    public void openGps(Activity activity){
        // Both attempts use request code 111, which is the code the calling activity sees in
        // onActivityResult.
        Intent gpsIntent = new Intent();
        gpsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivityForResult(gpsIntent, 111);
        } catch (ActivityNotFoundException ex) {
            // The location settings activity may not be found.
            // In that case show the general settings.
            gpsIntent.setAction(Settings.ACTION_SETTINGS);
            // Any failure of this second attempt is swallowed, leaving the user on the current
            // screen.
            try {
                activity.startActivityForResult(gpsIntent, 111);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 用于获取位置信息
     */
    public String getLocation(){
        // Needs location permission and a thread with a Looper: requestLocationUpdates below
        // throws otherwise, and nothing in this method catches it.
        locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The Criteria only shapes which providers getBestProvider and getProviders return;
        // passing true to both limits them to providers that are switched on.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);    //高精度
        criteria.setCostAllowed(true);   //是否产生费用
        criteria.setPowerRequirement(Criteria.POWER_HIGH);  //耗电
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(true);//设置是否要求海拔
        final String provider = locationManager.getBestProvider(criteria, true);//供应商
        // 进行GPS定位
        List<String> providers = locationManager.getProviders(criteria, true);
        // Holds the chosen provider name, which may be network, passive or another provider rather
        // than GPS.
        String GPS;
        // Prefers GPS, then network, else whatever getBestProvider chose. That is null when no
        // enabled provider matches the criteria, and the passive provider is used instead.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            GPS = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            GPS = LocationManager.NETWORK_PROVIDER;
        } else {
            GPS = provider != null ? provider : LocationManager.PASSIVE_PROVIDER;
        }
        // Every call (re)registers this instance's listener (at least 60000 ms and 100 m between
        // updates) until removeUpdates. The listener updates only latitude and longitude, not
        // location.
        locationManager.requestLocationUpdates(GPS, 60000, 100, listener);
        // This is the provider's cached last fix; it can be null even right after requesting
        // updates, because new fixes arrive later through the listener.
        location = locationManager.getLastKnownLocation(GPS);
        // Fallback order is the chosen provider, then network, then passive; the first non-null
        // fix sets latitude, longitude and location.
        if (location != null) {  //当前GPS位置
            //维度
            latitude = location.getLatitude();
            //经度
            longitude = location.getLongitude();
        }else {//获取不到当前位置，获取后一次的位置
            // When the chosen provider was already network, this repeats the same query before
            // trying passive.
            String provider1 = locationManager.NETWORK_PROVIDER;
            Location location1 = locationManager.getLastKnownLocation(provider1);
            if (location1 != null) {
                //维度
                latitude = location1.getLatitude();
                //经度
                longitude = location1.getLongitude();
                this.location = location1;
            }else {
                // The passive provider can return a fix that another app's request produced.
                String provider2 = locationManager.PASSIVE_PROVIDER;
                Location location2 = locationManager.getLastKnownLocation(provider2);
                if (location2 != null) {
                    //维度
                    latitude = location2.getLatitude();
                    //经度
                    longitude = location2.getLongitude();
                    this.location = location2;
                }
            }
        }
        String address = "";
        //获取到了地址信息
        if(location == null) { //判断是否获取到了当前位置地址
            address = "获取位置信息失败";
        }else{
            //对地址信息进行反编序列化
            if(geocoder == null) {
                geocoder = new Geocoder(context);
            }
            try{
                // getFromLocation is synchronous and may wait on a network lookup; up to three
                // results are requested, but only the first is read.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
                //地址信息判断
                if(addresses != null && addresses.size() > 0) {
                    //获取地址存储
                    StringBuffer sb = new StringBuffer();
                    Address address1 = addresses.get(0);
                    //获取城市信息
                    String locality = address1.getLocality();
                    // An empty locality, or the literal string "null", counts as no city.
                    if(!TextUtils.isEmpty(locality)&&!TextUtils.equals(locality,"null")) {
                        sb.append(locality);
                    }
                    address = sb.toString();//获取返回城市信息
                    // Example: a result with no city, at latitude 39.90872426 and longitude
                    // 116.39712846, yields "Gps(116.3971285,39.9087243)", longitude first.
                    if (address.length() == 0) {
                        address = "Gps(" + digitalConversion(longitude) + "," + digitalConversion(latitude) + ")";
                    }
                }else {
                    address = "Gps(" + digitalConversion(longitude) + "," + digitalConversion(latitude) + ")";
                }
            }catch (Exception e) {
                // Any exception from the geocoder, such as an IOException when the lookup cannot
                // be made, falls back to the coordinate text instead of failing.
                e.printStackTrace();
                address = "Gps(" + digitalConversion(longitude) + "," + digitalConversion(latitude) + ")";
            }

        }
        return address;
    }

    /**
     * 数字转换7位小数（四舍五入）
     * @param number
     */
    private double digitalConversion(double number){
        // new BigDecimal(double) uses the exact binary value, so a number written with a 5 in the
        // eighth decimal place may be stored just below it and round down.
        BigDecimal a = new BigDecimal(number);
        // For example 116.39712846 becomes 116.3971285.
        BigDecimal b = a.setScale(7, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }


    /***********同时获取到地址信息和GPS**********/
    public Map<String,String> getAddressInfo(){
        // Always returns a map with both "address" and "gps" keys; both are empty strings when no
        // fix is found.
        Map<String, String> addressInfo = new HashMap<>();
        // Reuses whatever manager an earlier call, from any instance, left in the static field.
        if(locationManager ==null){
            locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);    //高精度
        criteria.setCostAllowed(true);   //是否产生费用
        criteria.setPowerRequirement(Criteria.POWER_HIGH);  //耗电
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(true);//设置是否要求海拔
        final String provider = locationManager.getBestProvider(criteria, true);//供应商
        // 进行GPS定位
        List<String> providers = locationManager.getProviders(criteria, true);
        String GPS;
        // Same provider order as getLocation: GPS, then network, then the best enabled match or
        // passive.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            GPS = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            GPS = LocationManager.NETWORK_PROVIDER;
        } else {
            GPS = provider != null ? provider : LocationManager.PASSIVE_PROVIDER;
        }
        locationManager.requestLocationUpdates(GPS, 60000, 100, listener);
        // Same fix fallback as getLocation: the chosen provider, then network, then passive.
        location = locationManager.getLastKnownLocation(GPS);
        if (location != null) {  //当前GPS位置
            //维度
            latitude = location.getLatitude();
            //经度
            longitude = location.getLongitude();
        }else {//获取不到当前位置，获取后一次的位置
            String provider1 = locationManager.NETWORK_PROVIDER;
            Location location1 = locationManager.getLastKnownLocation(provider1);
            if (location1 != null) {
                //维度
                latitude = location1.getLatitude();
                //经度
                longitude = location1.getLongitude();
                this.location = location1;
            }else {
                String provider2 = locationManager.PASSIVE_PROVIDER;
                Location location2 = locationManager.getLastKnownLocation(provider2);
                if (location2 != null) {
                    //维度
                    latitude = location2.getLatitude();
                    //经度
                    longitude = location2.getLongitude();
                    this.location = location2;
                }
            }
        }
        if(location == null) { //判断是否获取到了当前位置地址
            addressInfo.put("address","");
            addressInfo.put("gps","");
        }else{
            //对地址信息进行反编序列化
            if(geocoder == null) {
                geocoder = new Geocoder(context);
            }
            // Stays empty when the geocoder returns nothing, finds no city, or throws; unlike in
            // getLocation, the coordinates do not replace it but go into the separate gps entry.
            String address = "";
            try{
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
                //地址信息判断
                if(addresses != null && addresses.size() > 0) {
                    //获取地址存储
                    StringBuffer sb = new StringBuffer();
                    Address address1 = addresses.get(0);
                    //获取城市信息
                    String locality = address1.getLocality();
                    if(!TextUtils.isEmpty(locality)&&!TextUtils.equals(locality,"null")) {
                        sb.append(locality);
                    }
                    address = sb.toString();//获取返回城市信息
                    if (address.length() == 0) {
                        address = "";
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            addressInfo.put("address",address);
            // Built whenever a fix exists, even if the address lookup failed; for example,
            // latitude 39.9 and longitude 116.4 give "Gps(116.4,39.9)", each value rounded to 7
            // decimals.
            String GPSstr = "Gps(" + digitalConversion(longitude) + "," + digitalConversion(latitude) + ")";
            addressInfo.put("gps",GPSstr);
        }
        return addressInfo;
    }

    /**
     * 停止位置更新：取消本实例的监听
     */
    public void removeUpdates() {
        // Only the manager in the static field is used, which may come from another instance, but
        // the listener removed is always this instance's. Without this call the updates requested
        // by the lookup methods keep running.
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * 定位接听者注册
     */
    private class MyLocationListener implements LocationListener {
        // 地理位置发生改变时触发
        @Override
        public void onLocationChanged(Location location) {
            // 当地理位置发生改变时，重新获得精度
            float a = location.getAccuracy();
            //维度
            latitude = location.getLatitude();
            //经度
            longitude = location.getLongitude();
        }

        /**
         * Provider on and off events are ignored, so switching a provider off leaves the last
         * coordinates in place.
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
