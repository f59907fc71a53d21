/*
 * Declares a ListAdapterBase subclass marked Serializable that adds no members.
 */
package app.settings;

import java.io.Serializable;

public final class SerializableHolder extends ListAdapterBase implements Serializable {
}
