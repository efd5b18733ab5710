/*
 * Single callback carrying a user id and a boolean for that user's view.
 */
package com.ixdetia.educationroom.uicallbackinterface;

public interface LiveViewTypeUI {
    void liveViewType(String uid, boolean type);
}
