/*
 * Plain holder for one item row: MySubDAO fills it when reading, takes it when saving, and the
 * tests build and compare it field by field, with no logic beyond getters and setters.
 */
package com.galvezo.fig.Data;

import java.sql.Timestamp;

public class MySub {

    /**
     * Row key: a save with an id already stored replaces that row, and ids from AppUKeyGen exceed
     * the int range, so this must stay a long. An item read for an unknown id keeps the default 0.
     */
    private long prodId;
    private String company;
    private long upId;
    /**
     * Series link: getListUnderSeries selects items by this value.
     */
    private long parentId;
    private String topic;
    private String author;
    /**
     * Timestamps here, like liveFromDt and lastModifiedDate, may be null and come back null from
     * the store.
     */
    private Timestamp expDt;
    /**
     * Together with company, this is one of the two filters of getReleasedListWith, where "ALL"
     * lets every value through.
     */
    private String subtype;
    /**
     * Sorts the series list earliest first. getNextLiveItems compares it with the current UTC
     * clock, and a null value puts an item after the dated ones in the released list.
     */
    private Timestamp liveFromDt;
    private float duration;
    /**
     * getReleasedListWith keeps only items with this flag set, while getNextLiveItems ignores it.
     */
    private boolean released;
    private String url1;
    private String url2;
    private String notes;
    private Timestamp lastModifiedDate;

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public long getUpId() {
        return upId;
    }

    public void setUpId(long upId) {
        this.upId = upId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Timestamp getExpDt() {
        return expDt;
    }

    public void setExpDt(Timestamp expDt) {
        this.expDt = expDt;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public Timestamp getLiveFromDt() {
        return liveFromDt;
    }

    public void setLiveFromDt(Timestamp liveFromDt) {
        this.liveFromDt = liveFromDt;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public boolean isReleased() {
        return released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public String getUrl1() {
        return url1;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Timestamp getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Timestamp lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
