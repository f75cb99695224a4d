/*
 * Gathers the parameters of one request. The constructor fixes the caller's user id and device
 * details, and setters then add per-request values such as book, chapter, category, keywords, fee
 * code and a favorites entry. All fields are public, so code can also read or write them directly
 * instead of through the few setters and the single getter.
 */
package com.belranex.videobook.model.bean;

public class RequestBean {

    /**
     * bookid : xxx
     * watch_userid : 8
     * chapterid : xxx
     * imei :
     * imsi :
     * version :
     * model :
     * company :
     * package_name :
     * cateid : xxx
     * keywords : xxx
     */

    public String bookid;
    public int watch_userid;
    public String chapterid;
    public String imei;
    public String imsi;
    public String version;
    public String model;
    public String company;
    public String package_name;
    public String cateid;
    public String keywords;

    /**
     * Attached by setBean; stays null when no favorites entry is set.
     */
    public FavoritesBean favoritesitem;

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setFeecode(String feecode) {
        this.feecode = feecode;
    }

    public String getChapterid() {
        return chapterid;
    }

    public String feecode;

    /**
     * Takes company before model, unlike the field order, so callers must pass arguments in this
     * parameter order.
     */
    public RequestBean(int watch_userid, String imei, String imsi, String version, String company, String model) {
        this.watch_userid = watch_userid;
        this.imei = imei;
        this.imsi = imsi;
        this.version = version;
        this.company = company;
        this.model = model;
    }

    public void setBean(FavoritesBean favoritesitem) {
        this.favoritesitem = favoritesitem;
    }
}
