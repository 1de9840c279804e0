/*
 * Holds one process-wide Tag carrying an int, created lazily by double-checked locking on a
 * volatile field. setTag can replace it, and passing null makes the next getTag build a fresh one.
 */
package com.example.lishan.counterfeit;

public class Tag {

    private volatile static Tag tag;
    private int a;

    public static Tag getTag() {
        if (tag == null) {
            synchronized (Tag.class) {
                if (tag == null) {
                    tag = new Tag();
                }
            }
        }

        return tag;
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public static void setTag(Tag s) {
        tag = s;
    }
}
