package app.settings;

/** Preference and lookup helpers of the camera-base updater and the sparse arrays. */
public class Prefs {
    public static boolean baseUpdateOk;

    public static String buildBaseUrl(String address) {
        String url = address.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    public static void putInt(int value, String key) {
        WeatherUtils.putIntPref(value, key);
    }

    /** Index of key in the first size entries of the sorted keys, else ~insertionPoint. */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
