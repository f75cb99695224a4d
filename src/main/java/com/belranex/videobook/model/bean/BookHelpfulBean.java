/*
 * Holds vote counts for one id: a total plus no and yes counts. It can be built empty or with all
 * four values at once; the constructor does not check that yes plus no equals total.
 */
package com.belranex.videobook.model.bean;

public class BookHelpfulBean {

    private int total;
    private int no;
    private int yes;
    private String _id;

    public BookHelpfulBean(String _id, int total, int no, int yes) {
        this._id = _id;
        this.total = total;
        this.no = no;
        this.yes = yes;
    }

    public int getNo() {
        return no;
    }

    public int getTotal() {
        return total;
    }

    public int getYes() {
        return yes;
    }

    public String get_id() {
        return _id;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setYes(int yes) {
        this.yes = yes;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public BookHelpfulBean() {

    }
}
