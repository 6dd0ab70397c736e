/*
 * Static helpers over Android location services; the LocationManager and Geocoder are created
 * lazily from the application context on first use and reused afterwards.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.raldevia.search.App;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {
    private static LocationManager locationManager;

    public static android.location.Location getLastLocation() {
        if (locationManager == null)
            locationManager = (LocationManager) App.getAppContext().getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            throw new IllegalStateException("Location manager was null");
        }

        final String provider = LocationManager.NETWORK_PROVIDER;
        // Only the network provider's cached fix is read and no update is requested, so this can
        // be null when that provider has no fix.
        return locationManager.getLastKnownLocation(provider);
    }

    private static Geocoder geocoder;

    public static String getLocationName(android.location.Location location) throws IOException {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        String locality = "";
        if (geocoder == null)
            geocoder = new Geocoder(App.getAppContext(), Locale.getDefault());
        // Asks for at most one address; an empty list leaves the result as the empty string, while
        // geocoder I/O failures propagate to the caller.
        final List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if(addresses.size() > 0) {
            Address address = addresses.get(0);
            final String cityName = address.getLocality();
            final String administrativeArea = address.getAdminArea();
            locality = cityName + ", " + administrativeArea;
        }
        return locality;
    }

}
