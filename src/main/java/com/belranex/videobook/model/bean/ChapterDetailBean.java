/*
 * Read-only chapter record with the chapter's id, its book's id, title and text; with no setters
 * or constructor, its fields are filled by deserialization.
 */
package com.belranex.videobook.model.bean;

import java.io.Serializable;

/**
 * 章节内容
 */
public class ChapterDetailBean implements Serializable {
    private String id;
    private String bookid;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getBookid() {
        return bookid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
