/*
 * A VerifySdkBean kept as one process-wide instance through a lazy holder class.
 * CourseWareFragment reads its userId and mediaId to open the media stream.
 */
package com.ixdetia.educationroom.data;

/**
 * The large class's media stream check: the socket and the SDK side fill one shared instance.
 */
public class LargeVerifySdkbean extends VerifySdkBean {

    public static LargeVerifySdkbean getInstance() {
        return SingleTon.instance;
    }

    private static class SingleTon {
        private static LargeVerifySdkbean instance = new LargeVerifySdkbean();
    }
}
