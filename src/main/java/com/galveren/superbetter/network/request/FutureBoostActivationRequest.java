/*
 * Accomplishes one future boost: the id given to the constructor goes to the service's
 * accomplishFutureBoost call. The id is a boxed Long, so a null reaches that call unchanged.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.FutureBoost;
import com.galveren.superbetter.network.SBRequest;

public final class FutureBoostActivationRequest extends SBRequest<FutureBoost.AccomplishResponse> {

    private final Long mId;

    public FutureBoostActivationRequest(Long id) {
        super(FutureBoost.AccomplishResponse.class);
        mId = id;
    }

    @Override
    public FutureBoost.AccomplishResponse loadDataFromNetwork() {
        return getService().accomplishFutureBoost(mId);
    }


}
