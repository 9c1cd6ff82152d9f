// Stand-in for Google Play services' PlacePicker: there is no place picker service, so no place
// is ever picked.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

public final class PlacePicker {
    public static Place getPlace(Context context, Intent data) {
        return null;
    }
}
