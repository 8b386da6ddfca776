/*
 * Asks the service to reset the password for an email address and, through its default listener,
 * announces a successful call on the app bus.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.SB;
import com.galveren.superbetter.event.UserEvent;
import com.galveren.superbetter.network.SBRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import retrofit.client.Response;

public final class UserPasswordResetRequest extends SBRequest<Response> {

    private String mEmail;

    public UserPasswordResetRequest(String email) {
        super(Response.class);
        mEmail = email;
    }

    @Override
    public Response loadDataFromNetwork() {
        return getService().resetPassword(mEmail);
    }

    @Override
    public RequestListener<Response> getDefaultListener() {
        // Only success is handled here: a RESET UserEvent goes on the bus and the response body is
        // ignored. onRequestFailure is not overridden in this class.
        return new Listener<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SB.bus().post(new UserEvent(UserEvent.Type.RESET));
            }
        };
    }

}
