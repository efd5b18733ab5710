/*
 * Course holder whose field names become the JSON keys class_etime and type when SendUtils
 * serializes it with Gson. An instance with nothing set serializes as an empty object.
 */
package com.ixdetia.educationroom.data;

/**
 * The course of the room; class_etime is the class end in seconds.
 */
public class CourseInfo {
    private String class_etime;
    private String type;

    public String getClass_etime() {
        return class_etime;
    }

    public void setClass_etime(String class_etime) {
        this.class_etime = class_etime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
