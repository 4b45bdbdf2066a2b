// Stand-in for Play services RemoteCall (common.api.internal): the body of an API call, run against the connected client; it completes the call's result holder.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall<A, ResultT> {
    void accept(A client, ResultT result) throws RemoteException;
}
