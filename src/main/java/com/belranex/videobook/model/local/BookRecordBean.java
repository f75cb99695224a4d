package com.belranex.videobook.model.local;

/**
 * Where a book was left: chapter index and page index inside that chapter.
 */
public class BookRecordBean {
    /**
     * Package-private so BookRepository can build the key from it. There is no getter.
     */
    String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    public int getChapter() {
        return chapter;
    }

    public int getPagePos() {
        return pagePos;
    }
}
