/*
 * Skips one quest by id via the service's skipQuest call; the id is stored at construction and
 * read when loadDataFromNetwork runs.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Quest;
import com.galveren.superbetter.network.SBRequest;

public final class QuestSkipRequest extends SBRequest<Quest.Response> {

    private long mId;

    public QuestSkipRequest(long id) {
        super(Quest.Response.class);
        mId = id;
    }

    @Override
    public Quest.Response loadDataFromNetwork() {
        return getService().skipQuest(mId);
    }

}
