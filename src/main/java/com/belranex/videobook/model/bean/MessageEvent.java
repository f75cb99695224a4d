/*
 * Carries one message between parts of the app, identified by its key string, plus whichever
 * payload fields the chosen constructor fills. Each constructor except the empty one sets the key
 * and a subset of fields; the rest keep their defaults of null, zero, false, or 0.5 for
 * proportion. Which other fields are meaningful depends on the constructor used, so a reader of
 * the event must know how it was built for a given key.
 */
package com.belranex.videobook.model.bean;

import java.util.List;

public class MessageEvent {
    private String key;
    private String text;
    private String object;
    private int type;
    private int position;
    /**
     * Stays 0.5 unless setProportion is called after construction, since no constructor sets it.
     */
    private float proportion = 0.5f;
    private List<ChapterBean> list;
    private float heart;
    private boolean isPause = false;
    /**
     * Only the four-argument constructor sets this, and there is no setter, so it stays 0 for
     * every other construction path.
     */
    private int id;
    private int value;
    private int goal_type;

    public int getGoal_type() {
        return goal_type;
    }

    public void setGoal_type(int goal_type) {
        this.goal_type = goal_type;
    }

    public MessageEvent() {

    }

    public float getHeart() {
        return heart;
    }

    public void setHeart(float heart) {
        this.heart = heart;
    }

    public MessageEvent(String key, float heart) {
        this.key = key;
        this.heart = heart;
    }

    public MessageEvent(String key) {
        this.key = key;
    }

    public MessageEvent(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public MessageEvent(String key, boolean isPause) {
        this.key = key;
        this.isPause = isPause;
    }

    public MessageEvent(String key, String text, int position) {
        this.key = key;
        this.text = text;
        this.position = position;
    }

    public MessageEvent(String key, String text, int position, int id) {
        this.key = key;
        this.text = text;
        this.position = position;
        this.id = id;
    }

    /**
     * Fills type and goal_type together, while text, position and the other payload fields keep
     * their defaults.
     */
    public MessageEvent(String key, int type, int goal_type) {
        this.key = key;
        this.type = type;
        this.goal_type = goal_type;
    }

    public MessageEvent(String key, List<ChapterBean> list) {
        this.key = key;
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public float getProportion() {
        return proportion;
    }

    public List<ChapterBean> getList() {
        return list;
    }

    public String getKey() {
        return key;
    }

    /**
     * Reads the same text field as getText(); setTextMessage and setText both write that one
     * field, so either pair can be used.
     */
    public String getTextMessage() {
        return text;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTextMessage(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public boolean isPause() {
        return isPause;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
