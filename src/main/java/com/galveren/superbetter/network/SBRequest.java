package com.galveren.superbetter.network;

import com.galveren.superbetter.SB;
import com.galveren.superbetter.event.ErrorEvent;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

/**
 * Base of every request to the game server. By default the result is posted on the app bus, and
 * a failure is posted as an ErrorEvent.
 */
public abstract class SBRequest<T> extends RetrofitSpiceRequest<T, SBService> {

    public SBRequest(Class<T> clazz) {
        super(clazz, SBService.class);
    }

    public void execute(SpiceManager spiceManager) {
        spiceManager.execute(this, getDefaultListener());
    }

    public RequestListener<T> getDefaultListener() {
        return new Listener<T>();
    }

    public static class Listener<T> implements RequestListener<T> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            SB.bus().post(new ErrorEvent(spiceException));
        }

        @Override
        public void onRequestSuccess(T result) {
            SB.bus().post(result);
        }
    }
}
