/*
 * Caches the device's latest location and the first address reverse-geocoded from it, for other
 * code to read. requestLocation picks a provider, subscribes locationListener to updates and seeds
 * the cache from the last known fix. Every new fix replaces the location and triggers another
 * geocoder lookup. The getters read the two cached fields and return an empty string or 0.0 until
 * data exists.
 */
package app.common.base.prefs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.common.base.ActivityStack;

import java.util.List;
import java.util.Locale;

/**
 * 定位工具类
 */
public class LocationHelper {


    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return LocationHelperHolder.INSTANCE;
    }


    private static class LocationHelperHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    /**
     * Latest fix; null before any request or when the provider had no last known location.
     */
    private Location location;
    /**
     * Kept from the last successful lookup; a failed or empty lookup leaves the previous address
     * in place.
     */
    private Address address;

    /**
     * Registered with LocationManager by requestLocation. Each update overwrites location and
     * re-runs reverseGeocode on the callback's thread.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.location = location;
            reverseGeocode(LocationHelper.this.location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public String getAddressLine() {
        return address != null ? address.getAddressLine(0) : "";
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : 0.0D;
    }

    /**
     * Prefers the network provider when it is enabled and otherwise uses GPS without checking that
     * GPS is enabled. On API 23 and above, nothing happens unless both fine and coarse permissions
     * are granted. Updates are requested with a 3000 ms minimum time and a 1 m minimum distance.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        LocationManager locationManager = (LocationManager) ActivityStack.getApplication().getSystemService(Context.LOCATION_SERVICE);
        String provider = "";
        if (locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(ActivityStack.getApplication(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ActivityStack.getApplication(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 没有定位权限时不请求位置

            } else {
                locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
                // Seeds the cache at once; a null last known fix replaces any earlier location
                // with null, though the address is kept.
                location = locationManager.getLastKnownLocation(provider);
                reverseGeocode(location);
            }
        } else {
            locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
            location = locationManager.getLastKnownLocation(provider);
            reverseGeocode(location);
        }
    }

    /**
     * Asks the geocoder for one result at the fix's coordinates; exceptions such as an unavailable
     * service are caught and logged.
     */
    private void reverseGeocode(Location location) {
        List<Address> list = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(ActivityStack.getApplication(), Locale.getDefault());
                list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list != null && !list.isEmpty()) {
            address = list.get(0);
        }
    }

    public String getAdminArea() {
        return address != null ? address.getAdminArea() : "";
    }

    public Double getLatitude() {
        return location != null ? location.getLatitude() : 0.0D;
    }

    public String getLocality() {
        return address != null ? address.getLocality() : "";
    }
}
