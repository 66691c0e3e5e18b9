/*
 * Serializable holder for a count of new emoji packs and a timestamp for that count.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models.open.modelinfos;

import java.io.Serializable;

/**
 * 新表情包提示：新表情包数量和对应的时间戳。
 */
public class NewEmojiTip implements Serializable {
    private int newEmojiCount;
    /**
     * The timestamp is kept as a String and never parsed here.
     */
    private String newEmojiCountTimestamp;

    public int getNewEmojiCount() {
        return newEmojiCount;
    }

    public void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public String getNewEmojiCountTimestamp() {
        return newEmojiCountTimestamp;
    }

    public void setNewEmojiCountTimestamp(String newEmojiCountTimestamp) {
        this.newEmojiCountTimestamp = newEmojiCountTimestamp;
    }
}
