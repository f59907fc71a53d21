package app.settings;

/**
 * The provider a ProviderHolder wraps; declares no members.
 */
public class DataProvider {
}
