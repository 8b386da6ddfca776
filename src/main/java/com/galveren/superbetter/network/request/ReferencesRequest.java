package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.References;
import com.galveren.superbetter.network.SBRequest;

/**
 * Fetches the reference lists; SBApp takes the reply from the bus.
 */
public final class ReferencesRequest extends SBRequest<ReferencesRequest.Response> {

    public ReferencesRequest() {
        super(Response.class);
    }

    @Override
    public Response loadDataFromNetwork() {
        return getService().references();
    }

    public static class Response {
        public References references;
    }

}
