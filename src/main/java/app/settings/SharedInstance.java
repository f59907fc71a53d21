package app.settings;

/**
 * The object SharedHelper.instance shares; declares no members.
 */
public class SharedInstance {
}
