/*
 * Keeps one process-wide Type carrying an int flag, created lazily on the first getType through
 * double-checked locking on a volatile field. The flag starts at 0.
 */
package com.example.lishan.counterfeit;

public class Type {

    private volatile static Type type;
    private int flag;

    public  static Type getType() {
        if (type== null) {
            synchronized (Type.class) {
                if (type == null) {
                    type = new Type();
                }
            }
        }

        return type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
