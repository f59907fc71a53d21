package app.settings;

/** The last weather values fetched; both main screens show them. */
public class WeatherData {
    public static int temperatureValue;
    public static String weatherDescription = "";
    public static String weatherIconName = "";
}
