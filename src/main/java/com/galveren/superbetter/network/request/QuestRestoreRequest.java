/*
 * Restores one quest by id via the service's restoreQuest call, returning a Quest.Response, the
 * same response type the skip request uses.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Quest;
import com.galveren.superbetter.network.SBRequest;

public final class QuestRestoreRequest extends SBRequest<Quest.Response> {

    private long mId;

    public QuestRestoreRequest(long id) {
        super(Quest.Response.class);
        mId = id;
    }

    @Override
    public Quest.Response loadDataFromNetwork() {
        return getService().restoreQuest(mId);
    }

}
