/*
 * Activates one power-up by id through the service's activatePowerUp call. Unlike the other
 * request classes here, it is not final, so it can be subclassed.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.PowerUp;
import com.galveren.superbetter.network.SBRequest;

public class PowerUpActivationRequest extends SBRequest<PowerUp.ActivationResponse> {

    private long mId;

    public PowerUpActivationRequest(long id) {
        super(PowerUp.ActivationResponse.class);
        mId = id;
    }

    @Override
    public PowerUp.ActivationResponse loadDataFromNetwork() {
        return getService().activatePowerUp(mId);
    }

}
