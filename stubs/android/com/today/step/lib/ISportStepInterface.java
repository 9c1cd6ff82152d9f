// Replacement for the TodayStepCounter library's ISportStepInterface: the calls a client makes on
// TodayStepService. Stub is an in-process Binder (no AIDL marshalling); asInterface hands back the
// service's own Stub.
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {
    /** Steps counted today so far. */
    int getCurrentTimeSportStep() throws RemoteException;

    /** Today's step record as a JSON array. */
    String getTodaySportStepArray() throws RemoteException;

    /** The unit/language the client shows data in. */
    void setDataUnit(String unit) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {
        public static ISportStepInterface asInterface(IBinder binder) {
            return binder instanceof ISportStepInterface ? (ISportStepInterface) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
