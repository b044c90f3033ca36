package com.calveren.model;

/** One fee row of a day's book; the day book screen asks for its PDF instead, so no row is read. */
public class FeeDetail {
}
