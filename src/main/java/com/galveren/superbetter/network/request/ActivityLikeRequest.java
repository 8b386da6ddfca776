/*
 * Likes one activity by id: the constructor keeps the id, and loadDataFromNetwork hands it to the
 * service's likeActivity call and returns that Response, which holds one Activity.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Activity;
import com.galveren.superbetter.network.SBRequest;

public final class ActivityLikeRequest extends SBRequest<ActivityLikeRequest.Response> {

    private String mId;

    public ActivityLikeRequest(String id) {
        super(Response.class);
        mId = id;
    }

    @Override
    public Response loadDataFromNetwork() {
        return getService().likeActivity(mId);
    }

    public static class Response {
        public Activity activities;
    }

}
