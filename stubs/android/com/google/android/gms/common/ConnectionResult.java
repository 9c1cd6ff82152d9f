// Stand-in for Google Play services' ConnectionResult: the stand-in GoogleApiClient never fails to
// connect, so none is ever handed out.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
