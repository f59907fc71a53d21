package app.settings;

/** Declared as CameraRadar's field "catalog"; nothing reads or fills it. */
public final class CameraCatalog {
}
