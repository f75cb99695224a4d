/*
 * Holds one comment as a plain mutable record: each field has a matching getter and setter, and
 * nothing is validated or derived. The author and the comment being replied to are nested beans,
 * so a reader calls getReplyTo() and then getAuthor() on the result to reach the quoted author.
 */
package com.belranex.videobook.model.bean;

public class CommentBean {
    private AuthorBean author;
    private String content;
    /**
     * Kept as the raw string it was set with; nothing here parses it into a date.
     */
    private String created;
    /**
     * Both floor and likeCount are ints, so they read 0 until their setters are called.
     */
    private int floor;
    private int likeCount;
    private ReplyToBean replyTo;
    private String _id;

    public AuthorBean getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public int getFloor() {
        return floor;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public ReplyToBean getReplyTo() {
        return replyTo;
    }

    public String get_id() {
        return _id;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setReplyTo(ReplyToBean replyTo) {
        this.replyTo = replyTo;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
