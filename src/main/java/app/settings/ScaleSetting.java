package app.settings;

/** Настройка масштаба */
public final class ScaleSetting {
  /** Масштаб по умолчанию. */
  public static final ScaleSetting DEFAULT = new ScaleSetting(1f, false);
  /** Переключатель включения масштаба. */
  public final boolean enabled;
  /** Коэффициент масштаба. */
  public final float value;

  /**
   * Создаёт новый объект масштаба.
   *
   * @param value коэффициент
   * @param enabled переключатель включения
   */
  public ScaleSetting(float value, boolean enabled) {
    // Both fields are final, so an instance never changes. DEFAULT is factor 1 with enabled set to
    // false.
    this.enabled = enabled;
    this.value = value;
  }
}
