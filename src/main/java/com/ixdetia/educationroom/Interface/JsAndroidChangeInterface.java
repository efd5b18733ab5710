package com.ixdetia.educationroom.Interface;

/**
 * The courseware web page's call into Android.
 */
public interface JsAndroidChangeInterface {
    //netData：页码变化的JSON（DocWebChangeBean）
    void docWebChange(String netData);
}
