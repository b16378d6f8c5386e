/*
 * Read-only title, content and creation time, all strings, with no setters.
 */
package com.talrivel.easyestimate.c.bean;

/**
 * One message of the message list.
 */
public class Message {

    private String title;

    private String content;

    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
