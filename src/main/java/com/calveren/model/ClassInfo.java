/*
 * Holds a class's id and name as Gson parses them; ClassSelectionDialog shows the name and matches
 * the id to check the current class and report a pick.
 */
package com.calveren.model;

import com.google.gson.annotations.SerializedName;

/** A class the user may pick in the class picker. */
public class ClassInfo {
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}
