package app.settings;

/**
 * Base of SerializableHolder; declares no members.
 */
public class ListAdapterBase {
}
