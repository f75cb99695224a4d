/*
 * Serializable record of one book: id, name, description, keys, author, category id, chapter
 * count, total words, finish state, last update time and cover image. Every field is a String,
 * including the counts and the finish state, so any numeric or boolean reading of them is left to
 * callers.
 */
package com.belranex.videobook.model.bean;

import java.io.Serializable;

/**
 * 书籍
 */

public class BookBean implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String keys;
    private String author;
    private String cateid;
    /**
     * Counts are held as text; a value like "120" must be parsed before arithmetic, and nothing
     * here checks that it is numeric.
     */
    private String chapcount;
    private String totalword;
    private String finish;
    private String lastupttime;
    /**
     * Field and accessor names keep the spelling corverimg, so renaming either breaks code that
     * calls getCorverimg or setCorverimg.
     */
    private String corverimg;

    public String getAuthor() {
        return author;
    }

    public String getCateid() {
        return cateid;
    }

    public String getChapcount() {
        return chapcount;
    }

    public String getCorverimg() {
        return corverimg;
    }

    public String getDesc() {
        return desc;
    }

    public String getFinish() {
        return finish;
    }

    public String getId() {
        return id;
    }

    public String getKeys() {
        return keys;
    }

    public String getLastupttime() {
        return lastupttime;
    }

    public String getName() {
        return name;
    }

    public String getTotalword() {
        return totalword;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setChapcount(String chapcount) {
        this.chapcount = chapcount;
    }

    public void setCorverimg(String corverimg) {
        this.corverimg = corverimg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setLastupttime(String lastupttime) {
        this.lastupttime = lastupttime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalword(String totalword) {
        this.totalword = totalword;
    }
}
