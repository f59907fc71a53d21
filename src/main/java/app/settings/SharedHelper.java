package app.settings;

/**
 * Хранит общий экземпляр SharedInstance.
 */

public abstract class SharedHelper {
    /**
     * This instance is created once when the class is initialized, and every caller shares it.
     */
    public static final SharedInstance instance = new SharedInstance();

}
