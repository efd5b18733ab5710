/*
 * Callback through which the room screen shows the course-ending message text.
 */
package com.ixdetia.educationroom.room;

public interface RoomUIinterface {
    //课程结束提示
    void sendExtendClassTime(String message);
}
