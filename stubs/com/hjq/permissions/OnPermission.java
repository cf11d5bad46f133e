// Stand-in for the unserved com.hjq XXPermissions library: only what this app calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Called when all are granted (all is then true). */
    void hasPermission(List<String> granted, boolean all);

    /** quick: one was refused for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
