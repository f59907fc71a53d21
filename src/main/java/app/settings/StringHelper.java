package app.settings;

public class StringHelper {
    public static String concat(String text, int number) {
        return text + number;
    }
}
