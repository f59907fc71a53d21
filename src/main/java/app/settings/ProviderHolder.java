package app.settings;

/** Класс-обёртка для DataProvider. */
public final class ProviderHolder {
  /** Экземпляр DataProvider. */
  public final DataProvider provider;

  /** Создаёт обёртку для объекта DataProvider. */
  public ProviderHolder(DataProvider provider) {
    // The reference is stored as given, and null is not rejected.
    this.provider = provider;
  }
}
