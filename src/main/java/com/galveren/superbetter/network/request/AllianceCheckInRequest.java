/*
 * Checks in with one alliance: the constructor keeps the alliance id, and loadDataFromNetwork
 * passes it to the service's checkInWithAlliance call and returns its Alliance.CheckInResponse.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Alliance;
import com.galveren.superbetter.network.SBRequest;

public final class AllianceCheckInRequest extends SBRequest<Alliance.CheckInResponse> {

    private long mId;

    public AllianceCheckInRequest(long id) {
        super(Alliance.CheckInResponse.class);
        mId = id;
    }

    @Override
    public Alliance.CheckInResponse loadDataFromNetwork() {
        return getService().checkInWithAlliance(mId);
    }

}
