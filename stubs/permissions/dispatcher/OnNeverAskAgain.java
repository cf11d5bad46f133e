// Stand-in for the unserved PermissionsDispatcher runtime: only what this app calls.
package permissions.dispatcher;

public @interface OnNeverAskAgain {
    String[] value();
}
