/*
 * Describes one entry with a title, cover, id, month and total rank values, and a collapse flag.
 * The only constructor takes the title, so every instance starts with a title while the other
 * strings stay null and collapse starts false until a setter is called.
 */
package com.belranex.videobook.model.bean;

public class BillboardBean {

    /**
     * Month and total rank are kept as strings with no format check.
     */
    private String monthRank;
    private String totalRank;
    private String cover;
    private String title;
    private String _id;
    private boolean collapse;

    public BillboardBean(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public String getMonthRank() {
        return monthRank;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalRank() {
        return totalRank;
    }

    public String get_id() {
        return _id;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMonthRank(String monthRank) {
        this.monthRank = monthRank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalRank(String totalRank) {
        this.totalRank = totalRank;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
