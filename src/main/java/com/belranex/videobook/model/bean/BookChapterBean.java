package com.belranex.videobook.model.bean;

/**
 * One chapter of a book with its text; load is true once the content has been fetched. Kept as
 * JSON (Gson) in the preferences, so it holds plain fields only.
 */
public class BookChapterBean {
    private String id;
    private String bookId;
    private String title;
    private String content;
    /**
     * While load is false or content is null, PageController shows the chapter as a single loading
     * page.
     */
    private boolean load;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
