package com.belranex.videobook.read.page;

import java.util.List;

/**
 * One page of one chapter: the chapter's position, the page's index in it and its lines, the
 * first titleLines of which are the chapter title (first page only).
 */
public class PageEntity {
    /**
     * Mutable through setPosition(). samePlace() compares it.
     */
    private int position;
    final int index;
    final List<String> lines;
    final int titleLines;
    /** True for the placeholder page of a chapter whose text has not arrived. */
    final boolean loading;
    /** Number of body characters before this page, to find the place again after re-paging. */
    final int start;

    PageEntity(int position, int index, List<String> lines, int titleLines,
               boolean loading, int start) {
        this.position = position;
        this.index = index;
        this.lines = lines;
        this.titleLines = titleLines;
        this.loading = loading;
        this.start = start;
    }

    /**
     * The chapter this page belongs to.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Whether both are the same page of the same chapter (the objects change on re-paging). */
    boolean samePlace(PageEntity other) {
        // Re-paging makes new objects, so identity cannot be used. loading separates the
        // placeholder from a real first page, since both have index 0.
        return other != null && other.position == position && other.index == index
                && other.loading == loading;
    }
}
