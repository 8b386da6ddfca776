/*
 * Resends one invitation: the constructor keeps the invitation id, and loadDataFromNetwork passes
 * it to the service's resendInvitation call, returning its Invitation.Response.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Invitation;
import com.galveren.superbetter.network.SBRequest;

public final class InvitationResendRequest extends SBRequest<Invitation.Response> {

    private long mId;

    public InvitationResendRequest(long id) {
        super(Invitation.Response.class);
        mId = id;
    }

    @Override
    public Invitation.Response loadDataFromNetwork() {
        return getService().resendInvitation(mId);
    }

}
