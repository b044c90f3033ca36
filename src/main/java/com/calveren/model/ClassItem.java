/*
 * Adds no state or behaviour of its own and passes the name and id straight to SpinnerItem.
 */
package com.calveren.model;

/** A class in the health card's class picker: the spinner choice of a class (or its placeholder). */
public class ClassItem extends SpinnerItem {
    public ClassItem(String name, int id) {
        super(name, id);
    }
}
