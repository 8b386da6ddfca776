/*
 * Configures the RoboSpice Retrofit service: it registers SBService, takes its base URL from the
 * app_url string, parses replies with a Gson that knows the server's date format, and adds the
 * token header on each call.
 */
package com.galveren.superbetter.network;

import com.galveren.superbetter.R;
import com.galveren.superbetter.SB;
import com.google.gson.GsonBuilder;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * Talks to the game server at R.string.app_url, sending the logged-in user's token with each
 * request.
 */
public class SBSpiceService extends RetrofitGsonSpiceService {

    /** The server's dates, such as 2014-05-01T12:00:00.000Z */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX";
    public static final String HEADER_AUTHENTICATION_TOKEN = "X-Authentication-Token";

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(SBService.class);
    }

    @Override
    protected String getServerUrl() {
        return getString(R.string.app_url);
    }

    @Override
    protected Converter createConverter() {
        // DATE_FORMAT lets date fields such as User.birthDate parse; the tests build their Gson
        // with the same format.
        return new GsonConverter(new GsonBuilder().setDateFormat(DATE_FORMAT).create());
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        return super.createRestAdapterBuilder().setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The token is read on every request, not kept, so logging in or out through
                // SBSettings takes effect on the next call; with no token the header is left off.
                String token = SB.settings().getAuthenticationToken();
                if (token != null) {
                    request.addHeader(HEADER_AUTHENTICATION_TOKEN, token);
                }
            }
        });
    }
}
