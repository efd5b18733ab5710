/*
 * A nickname paired with a trophy count. The name is fixed at construction, while setNum changes
 * the count in place.
 */
package com.ixdetia.educationroom.data;

public class TrophyBean {
    private String nickName;
    private int num;

    public TrophyBean(String nickName, int num) {
        this.nickName = nickName;
        this.num = num;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
