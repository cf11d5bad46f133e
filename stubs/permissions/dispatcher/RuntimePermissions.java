// Stand-in for the unserved PermissionsDispatcher runtime: only what this app calls.
// No annotation processor runs: the app's dispatchers are written by hand.
package permissions.dispatcher;

public @interface RuntimePermissions {}
