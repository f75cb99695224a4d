/*
 * Serializable record of one saved book entry: the constructor captures all six values at once,
 * and only the nested book can be read back.
 */
package com.belranex.videobook.model.bean;

import java.io.Serializable;

public class FavoritesBean implements Serializable {

    /**
     * id :
     * time :
     * chapterid : xxx
     * playpos : xxx
     * bookitem : {}
     */

    private String id;
    private String time;
    private String chapterid;
    /**
     * Position and playpos are separate strings set side by side, and neither is checked or
     * converted.
     */
    private String position;
    private String playpos;
    private BookBean bookitem;

    public FavoritesBean(String id, String time, String chapterid, String position, String playpos, BookBean bookitem) {
        this.id = id;
        this.time = time;
        this.chapterid = chapterid;
        this.position = position;
        this.playpos = playpos;
        this.bookitem = bookitem;
    }

    public BookBean getBookitem() {
        return bookitem;
    }

}
