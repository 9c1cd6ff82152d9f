package com.synono.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes one LatLng per intent on the IntentService worker thread. Code 0 carries the
 * address lines joined by the line separator, and code 1 carries an error key.
 */
public class FetchAddressIntentService extends IntentService {
	private static String logTag = "FetchAddressIntentService";

    // The receiver where results are forwarded from this service.
	protected ResultReceiver resultReceiver;

    /**
     * Calls the super IntentService(String) constructor with the name for a worker thread.
     */
	public FetchAddressIntentService(String name) {
		super(name);
	}
	public FetchAddressIntentService(){
		// The system creates the service through this no-argument constructor. The name only
		// labels the worker thread.
		this("AddressIntentService");
		
	}
    /**
     * Sends a resultCode and message to the receiver.
     */
    private void sendResult(int resultCode, String message) {
		Bundle bundle = new Bundle();
		bundle.putString("com.synono.service.RESULT_DATA_KEY", message);
		resultReceiver.send(resultCode, bundle);
    }

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
    protected void onHandleIntent(Intent intent) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		String errorMessage = "";

        // Get the location passed to this service through an extra.
		LatLng latLng = intent.getParcelableExtra("com.synono.service.LATLNG_DATA_EXTRA");
		// This must be set before any sendResult call, because sendResult sends through this
		// field.
		resultReceiver = intent.getParcelableExtra("com.synono.service.RECEIVER");

		// Get the address corresponding to these coordinates by getting the correct postal address that corresponds to these coordinates.
		List<Address> addresses = null;
		// First, hand off to the Geocoder instance to perform back-geocoding.
		// Could land in an IOException if there was a problem with the back-geocoding service
		// or an IllegalArgumentException if invalid coordinates are supplied.
		try {
			// Up to five matches are requested, but only the first is used.
			addresses = geocoder.getFromLocation(latLng.latitude,
					latLng.longitude, 5);
		} catch (IOException ioException) {
			// Catch network or other I/O problems.
			errorMessage = "service_not_available";
			Log.e(logTag, errorMessage);
		} catch (IllegalArgumentException illegalArgumentException) {
			// Catch invalid latitude or longitude values.
			errorMessage = "invalid_lat_long_used";
			Log.e(logTag, errorMessage);
		}

		// Handle the address found if any by sending a result that contains the address
		if (addresses != null && addresses.size() != 0){
			// Extract the first address.
			Address address = addresses.get(0);
			// getMaxAddressLineIndex is -1 when the address has no lines. In that case the loop
			// adds nothing and code 0 is sent with an empty string.
			ArrayList<String> addressFragments = new ArrayList<String>();
			Log.e(logTag, "address_info: " + address.toString());
			Log.e(logTag,"MaxAddressLineIndex: "+address.getMaxAddressLineIndex());

			// Fetch the address lines using {@code getAddressLine},
			// join them, and send them to the receiver.
			for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
				addressFragments.add(address.getAddressLine(i));
			}
			
			
			Log.e(logTag, "address_found");
			Log.e(logTag,"add_address_is: " + addressFragments.toString());
			sendResult(0, TextUtils.join(System.getProperty("line.separator"),addressFragments));
        } 
        // Handle the address failure by sending a result that contains a failure message string.
        else{
	        // If no address is found, send an error message to the receiver.
        	if( errorMessage.isEmpty()) {
        		// errorMessage is still empty only if no exception was caught. A caught error key
        		// is therefore kept, and "no_address_found" covers a null or empty list with no
        		// exception.
        		errorMessage = "no_address_found";
        		Log.e(logTag, errorMessage);
        	}
	        // Every failure uses result code 1, so the receiver tells failures apart only by the
	        // message key.
	        sendResult(1, errorMessage);
        }
    }
}
