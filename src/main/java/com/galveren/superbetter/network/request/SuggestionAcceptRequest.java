/*
 * Accepts one suggestion by id through the service's acceptSuggestion call, returning Retrofit's
 * raw client Response rather than a parsed model.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.network.SBRequest;

import retrofit.client.Response;

public final class SuggestionAcceptRequest extends SBRequest<Response> {

    private long mId;

    public SuggestionAcceptRequest(long id) {
        super(Response.class);
        mId = id;
    }

    @Override
    public Response loadDataFromNetwork() {
        return getService().acceptSuggestion(mId);
    }

}
