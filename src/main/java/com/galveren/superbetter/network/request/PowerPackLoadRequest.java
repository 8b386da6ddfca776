/*
 * Fetches one power pack by id: the final id set in the constructor goes to the service's
 * loadPowerPack call, and its PowerPack.Response is returned.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.PowerPack;
import com.galveren.superbetter.network.SBRequest;

public final class PowerPackLoadRequest extends SBRequest<PowerPack.Response> {

    private final long mId;

    public PowerPackLoadRequest(long id) {
        super(PowerPack.Response.class);
        mId = id;
    }

    @Override
    public PowerPack.Response loadDataFromNetwork() {
        return getService().loadPowerPack(mId);
    }


}
