/*
 * Checks LocationUtils against Robolectric's location manager and geocoder shadows. Both the
 * location and the address give a fixed text until there is data, then a formatted result.
 */
package com.dalvitec.data.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: LocationUtils gives the last fix as "longitude,latitude" and its address. */
@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void locationAndAddress() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        LocationUtils utils = LocationUtils.getInstance();
        // No last known fix is set yet, so the failure text comes back.
        assertEquals("定位失败", utils.getLocation());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.39742871);
        fix.setLatitude(39.9092312);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Coordinates are rounded to six decimals: 116.39742871 becomes 116.397429 and 39.9092312
        // becomes 39.909231.
        assertEquals("116.397429,39.909231", utils.getLocation());

        // The geocoder has no results yet, so the unknown-address text comes back.
        assertEquals("未知位置", utils.getAddress());
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        // A part holding the literal text "null" is left out, so only the locality and feature
        // name join.
        address.setSubLocality("null");
        address.setFeatureName("天安门");
        // The private field is read so its shadow can be given the result.
        Geocoder geocoder = ReflectionHelpers.getField(utils, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        assertEquals("北京市天安门", utils.getAddress());
    }
}
