package permissions;

/** Told when every permission of a PermissionRequest is granted. */
public interface PermissionCallback {
    void onPermissionAllowed();
}
