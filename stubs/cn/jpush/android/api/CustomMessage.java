// Stand-in for the unserved JPush push service: only what this app calls.
package cn.jpush.android.api;

public class CustomMessage {
    public String extra;
}
