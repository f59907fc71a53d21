package app.settings;

public class StringUtils {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
