/*
 * Serializable holder for one usage record: emoji id and text, an action and a package id, all
 * plain Strings with getters and setters.
 */
package com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms;

import java.io.Serializable;

/**
 * 一次表情使用记录。
 */
public class EmoticionUsage implements Serializable {
    private String emojiId;
    private String emojiText;
    private String action;
    private String package_id;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }
}
