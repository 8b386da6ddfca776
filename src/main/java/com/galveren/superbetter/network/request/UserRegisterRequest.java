/*
 * Registers a new user either by email and password or with a Facebook access token, depending on
 * which constructor built the request. loadDataFromNetwork picks the service call by whether a
 * token is set, and the default listener posts a REGISTER UserEvent on the app bus carrying either
 * the failure exception or the new user.
 */
package com.galveren.superbetter.network.request;

import android.text.TextUtils;

import com.galveren.superbetter.SB;
import com.galveren.superbetter.event.UserEvent;
import com.galveren.superbetter.model.User;
import com.galveren.superbetter.network.SBRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.TimeZone;

public final class UserRegisterRequest extends SBRequest<User.Response> {

    private String mUsername;
    private String mEmail;
    private String mPassword;
    private String mPasswordConfirmation;
    private String mGroupCode = null;
    private String mToken;
    /**
     * Looked up in SB.TIMEZONES by the device's default time zone ID when the request is built;
     * only the email path sends it.
     */
    private String mTimeZone = SB.TIMEZONES.get(TimeZone.getDefault().getID());

    public UserRegisterRequest(String name, String accessToken) {
        super(User.Response.class);
        mToken = accessToken;
        mUsername = name;
    }

    public UserRegisterRequest(String username, String email, String password, String passwordConfirmation) {
        super(User.Response.class);
        mUsername = username;
        mEmail = email;
        mPassword = password;
        mPasswordConfirmation = passwordConfirmation;
    }

    @Override
    public User.Response loadDataFromNetwork() {
        // TextUtils.isEmpty treats null and "" alike, so the token constructor given an empty
        // accessToken still takes the email branch, sending null email and password fields. The
        // Facebook branch sends no email, password or time zone.
        return TextUtils.isEmpty(mToken)
                ? getService().register(mEmail, mPassword, mPasswordConfirmation, mUsername, mTimeZone, mGroupCode, true)
                : getService().registerWithFacebook(mToken, mUsername, mGroupCode, true);
    }

    @Override
    public RequestListener<User.Response> getDefaultListener() {
        // Both outcomes post the same REGISTER type, so subscribers tell them apart by whether the
        // event holds an exception or a user.
        return new Listener<User.Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                SB.bus().post(new UserEvent(UserEvent.Type.REGISTER, spiceException));
            }

            @Override
            public void onRequestSuccess(User.Response response) {
                SB.bus().post(new UserEvent(UserEvent.Type.REGISTER, response.user));
            }
        };
    }

}
