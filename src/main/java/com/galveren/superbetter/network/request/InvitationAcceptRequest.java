/*
 * Accepts one invitation by id through the service's acceptInvitation call; the result is
 * Retrofit's raw client Response, not a parsed model.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.network.SBRequest;

import retrofit.client.Response;

public final class InvitationAcceptRequest extends SBRequest<Response> {

    private long mId;

    public InvitationAcceptRequest(long id) {
        super(Response.class);
        mId = id;
    }

    @Override
    public Response loadDataFromNetwork() {
        return getService().acceptInvitation(mId);
    }

}
