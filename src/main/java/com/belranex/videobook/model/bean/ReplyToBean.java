/*
 * Describes the comment being replied to: its floor number, its id and a nested author with a
 * nickname and id. Each value is reached through plain getters and setters with no checks.
 */
package com.belranex.videobook.model.bean;

public class ReplyToBean {

    /**
     * author : {"nickname":"","_id":"585f8cd4bd661215b872f7c7"}
     * floor : 1
     * _id : 585fcd4eb0e2510160ccd29e
     */

    private ReplyAuthorBean author;
    /**
     * An int, so it reads 0 until setFloor is called.
     */
    private int floor;
    private String _id;


    public ReplyAuthorBean getAuthor() {
        return author;
    }

    public int getFloor() {
        return floor;
    }

    public String get_id() {
        return _id;
    }

    public void setAuthor(ReplyAuthorBean author) {
        this.author = author;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Declared static, so it can be created without an enclosing ReplyToBean instance; it holds
     * only the nickname and id of the replied-to author.
     */
    public static class ReplyAuthorBean {
        /**
         * nickname :
         * _id : 585f8cd4bd661215b872f7c7
         */

        private String nickname;
        private String _id;

        public String getNickname() {
            return nickname;
        }

        public String get_id() {
            return _id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
