/*
 * Asks the server for the science cards through SBService; the default SBRequest listener posts
 * the Response on the bus.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Page;
import com.galveren.superbetter.network.SBRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the science cards that the help screen lists.
 */
public final class ScienceCardListRequest extends SBRequest<ScienceCardListRequest.Response> {

    public ScienceCardListRequest() {
        super(Response.class);
    }

    @Override
    public Response loadDataFromNetwork() {
        return getService().scienceCards();
    }

    public static class Response {
        /**
         * Starts as an empty list, so a reply that has no pages key still gives an empty list
         * rather than null.
         */
        public List<Page> pages = new ArrayList<>();
    }

}
