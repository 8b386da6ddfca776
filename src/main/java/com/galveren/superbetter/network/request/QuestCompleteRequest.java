/*
 * Completes one quest: the final id from the constructor is passed to the service's completeQuest
 * call, and loadDataFromNetwork returns its Quest.CompleteQuestResponse.
 */
package com.galveren.superbetter.network.request;

import com.galveren.superbetter.model.Quest;
import com.galveren.superbetter.network.SBRequest;

public final class QuestCompleteRequest extends SBRequest<Quest.CompleteQuestResponse> {

    private final long mId;

    public QuestCompleteRequest(long id) {
        super(Quest.CompleteQuestResponse.class);
        mId = id;
    }

    @Override
    public Quest.CompleteQuestResponse loadDataFromNetwork() {
        return getService().completeQuest(mId);
    }

}
