// Stand-in for the unserved JPush push service: only what this app calls (no command is ever sent here).
package cn.jpush.android.api;

public class CmdMessage { }
