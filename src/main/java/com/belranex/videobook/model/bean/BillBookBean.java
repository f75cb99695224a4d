/*
 * Holds one book entry: intro text, cover, site, title, author, id, follower count, retention
 * ratio, banned value and category. It has only plain getters and setters with no checks, so any
 * value passed in is stored as given. The follower count and banned value are ints while the
 * retention ratio is text, so callers convert it themselves if they need a number.
 */
package com.belranex.videobook.model.bean;

public class BillBookBean {

    private String shortIntro;
    private String cover;
    private String site;
    private String title;
    private String author;
    private String _id;
    private int latelyFollower;
    /**
     * Stored as a String, not a number, so no numeric parsing or range check happens here.
     */
    private String retentionRatio;
    /**
     * An int rather than a boolean; the class places no limit on its values.
     */
    private int banned;
    private String cat;

    public String getAuthor() {
        return author;
    }

    public int getBanned() {
        return banned;
    }

    public String getCat() {
        return cat;
    }

    public String getCover() {
        return cover;
    }

    public int getLatelyFollower() {
        return latelyFollower;
    }

    public String getRetentionRatio() {
        return retentionRatio;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBanned(int banned) {
        this.banned = banned;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLatelyFollower(int latelyFollower) {
        this.latelyFollower = latelyFollower;
    }

    public void setRetentionRatio(String retentionRatio) {
        this.retentionRatio = retentionRatio;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
