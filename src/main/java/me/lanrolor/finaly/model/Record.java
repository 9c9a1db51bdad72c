/*
 * Carries one money entry between screens and the database; being Serializable lets it travel as
 * an Intent extra. Amount, date and time are kept as text, for example fee "15.0" and time
 * "10:00:00", and id is a string key.
 */
package me.lanrolor.finaly.model;

import java.io.Serializable;

/**
 * One row of the _record table: an expense (classes -1) or income (classes 1) of a category.
 */
public class Record implements Serializable {
    private String id;
    private int classes;
    private int typeId;
    private String fee;
    private String comment;
    private String date;
    private String time;
    /**
     * Stays 0 for a new entry; the tests expect 2 after an entry has been edited and saved.
     */
    private int status;

    public Record() {
    }

    /**
     * Sets only category and amount; classes and status stay 0, and the text fields stay null.
     */
    public Record(int typeId, String fee) {
        this.typeId = typeId;
        this.fee = fee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getClasses() {
        return classes;
    }

    public void setClasses(int classes) {
        this.classes = classes;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
