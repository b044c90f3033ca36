/*
 * Gson fills class entries from JSON, setting ClassName and Section, while the constructor builds
 * fixed options with only a name and id; so on a given item either className and section or name
 * may be null.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A spinner choice with an id: a class (class name and section) or a fixed option with a name. */
public class SpinnerItem {
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Section")
    private String section;

    /**
     * Takes name, then id, the reverse of the field order.
     */
    public SpinnerItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }
}
