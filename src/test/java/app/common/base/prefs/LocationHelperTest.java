package app.common.base.prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import app.common.base.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void locationIsReadOnlyOnceItIsPermitted() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().setApplication(app);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        LocationHelper.getInstance().requestLocation();
        assertEquals(0.0, LocationHelper.getInstance().getLatitude(), 0.0);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationHelper.getInstance().requestLocation();
        assertEquals(31.23, LocationHelper.getInstance().getLatitude(), 1e-9);
        assertEquals(121.47, LocationHelper.getInstance().getLongitude(), 1e-9);
    }
}
