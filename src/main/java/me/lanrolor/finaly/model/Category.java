/*
 * Plain holder for one category, with getters and setters and no validation. id has a setter but
 * no getter, and stays 0 until setId is called.
 */
package me.lanrolor.finaly.model;

/**
 * One row of the _type table: a category with its type id, icon key, name and colour (hex without
 * '#').
 */
public class Category {
    private int id;
    private int type;
    private String imageId;
    private String describe;
    private String color;

    public Category() {
    }

    /**
     * Arguments come in the order type, describe, imageId, color, which is not the field order,
     * and id is left at 0.
     */
    public Category(int type, String describe, String imageId, String color) {
        this.type = type;
        this.describe = describe;
        this.imageId = imageId;
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
