/*
 * Page position read from the courseware page's JSON. It has only getters, so deserialization
 * fills it, and any key missing from the JSON leaves its field at 0.
 */
package com.ixdetia.educationroom.data;

/**
 * The courseware page's change, as the web page reports it.
 */
public class DocWebChangeBean {
    private int currentPage;
    private int totalPage;
    private int slideId;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getSlideId() {
        return slideId;
    }
}
