// Stand-in for Google Play services' FusedLocationProviderApi: hands on to Android's
// LocationManager. The last location is the newest last known fix of any provider (null without
// one or without permission); location is available when a provider other than "passive" is on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient client) {
        Location best = null;
        try {
            LocationManager lm = manager(client);
            for (String p : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        for (String p : manager(client).getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(p)) {
                return new LocationAvailability(true);
            }
        }
        return new LocationAvailability(false);
    }
}
