package com.belranex.videobook.model.bean;

import java.util.List;

/**
 * The book being read: its id and its chapters, index i being chapter i of the book.
 */
public class CollBookBean {
    private String _id;
    /**
     * May be null before the chapters arrive. PageController then counts no chapters and accepts
     * any index of 0 or more.
     */
    private List<BookChapterBean> bookChapters;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
