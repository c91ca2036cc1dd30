package c.d.b.b.h.a;

import android.os.RemoteException;

import c.d.b.b.a.m;

/**
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load answers "no fill".
 * The app-open ad service: T2 takes the orientation, m3 the load listener, R2 the request, which
 * is answered with "no fill".
 */
public class ct {
    public tl listener;

    public void T2(mr orientation) throws RemoteException {
    }

    public void m3(tl listener) throws RemoteException {
        this.listener = listener;
    }

    public void R2(tu request) throws RemoteException {
        if (listener != null) {
            listener.callback.a(m.noFill());
        }
    }
}
