package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LibPartsTest {

    private static String keysOf(SparseObjectArray map) {
        return Arrays.toString(Arrays.copyOf(map.keys, map.size));
    }

    @Test
    public void sparseArrayAppendAndPutKeepKeysSorted() {
        SparseObjectArray map = new SparseObjectArray();
        map.append(5, "e");
        map.append(1, "a");
        map.put(3, "c");
        map.append(9, "i");
        map.put(5, "E");
        assertEquals("[1, 3, 5, 9]", keysOf(map));
        assertEquals("{1=a, 3=c, 5=E, 9=i}", map.toString());
    }

    @Test
    public void sparseArrayGetOrDefaultForMissingAndDeletedKeys() {
        SparseObjectArray map = new SparseObjectArray();
        map.put(1, "a");
        map.put(3, "c");
        map.put(5, "e");
        map.put(3, SparseObjectArray.DELETED);
        assertEquals(7, map.getOrDefault(4, 7));
        assertEquals(7, map.getOrDefault(3, 7));
        assertEquals("e", map.getOrDefault(5, 7));
        // A new key whose insertion point is the deleted slot takes that slot without shifting.
        map.put(2, "b");
        assertEquals("[1, 2, 5]", keysOf(map));
        assertEquals("b", map.getOrDefault(2, null));
    }

    @Test
    public void sparseArrayGrowsPastThirteenEntries() {
        SparseObjectArray appended = new SparseObjectArray();
        SparseObjectArray put = new SparseObjectArray();
        assertEquals(13, appended.keys.length);
        for (int i = 0; i < 20; i++) {
            appended.append(i * 2, "v" + i);
            put.put(38 - i * 2, "v" + (19 - i));
        }
        assertEquals(29, appended.keys.length);
        assertEquals(29, put.keys.length);
        assertEquals(keysOf(appended), keysOf(put));
        assertEquals(appended.toString(), put.toString());
        for (int i = 0; i < 20; i++) {
            assertEquals("v" + i, appended.getOrDefault(i * 2, null));
            assertEquals("v" + i, put.getOrDefault(i * 2, null));
        }
    }

    @Test
    public void sparseArrayCloneIsIndependent() {
        SparseObjectArray map = new SparseObjectArray();
        map.put(1, "a");
        SparseObjectArray copy = map.clone();
        copy.put(1, "z");
        copy.put(2, "b");
        assertNotSame(map.keys, copy.keys);
        assertEquals("{1=a}", map.toString());
        assertEquals("{1=z, 2=b}", copy.toString());
    }

    @Test
    public void sparseArrayToStringMarksItselfAsThisMap() {
        SparseObjectArray map = new SparseObjectArray();
        assertEquals("{}", map.toString());
        map.put(2, map);
        map.put(1, null);
        assertEquals("{1=null, 2=(this Map)}", map.toString());
    }

    private static AccessibilityNodeInfoCompat node(String name, int left, int top) {
        AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.obtain();
        node.setText(name);
        node.setBoundsInParent(new Rect(left, top, left + 10, top + 10));
        return node;
    }

    private static String sorted(boolean reverseHorizontal, AccessibilityNodeInfoCompat... nodes) {
        List<AccessibilityNodeInfoCompat> list = new ArrayList<>(Arrays.asList(nodes));
        list.sort(new RectPositionComparator(reverseHorizontal, new Object()));
        StringBuilder names = new StringBuilder();
        for (AccessibilityNodeInfoCompat n : list) {
            names.append(n.getText());
        }
        return names.toString();
    }

    @Test
    public void rectComparatorOrdersTopThenLeftAndReversesHorizontally() {
        AccessibilityNodeInfoCompat a = node("A", 50, 0);
        AccessibilityNodeInfoCompat b = node("B", 10, 0);
        AccessibilityNodeInfoCompat c = node("C", 0, 20);
        assertEquals("BAC", sorted(false, c, a, b));
        assertEquals("ABC", sorted(true, c, b, a));
    }

    @Test
    public void tagLoggerLogsOnlyWhenEnabled() {
        ShadowLog.clear();
        new TagLogger("LibOff", false).warning("hidden");
        new TagLogger("LibOn", true).infoFormatted("n=%d", 4);
        assertTrue(ShadowLog.getLogsForTag("LibOff").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LibOn");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("n=4", logs.get(0).msg);
    }

    @Test
    public void tagLoggerErrorWithoutMessageLogsEmptyMessage() {
        ShadowLog.clear();
        new TagLogger("LibErr", true).error(new IllegalStateException());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("LibErr").get(0);
        assertEquals(Log.ERROR, item.type);
        assertTrue(item.msg, item.msg.startsWith("empty message\njava.lang.IllegalStateException"));
    }

    private static void addLauncherApp(PackageManager pm, Intent launcher, String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(pm).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void mainMenuSortsLauncherAppsByLabelIgnoringCase() {
        WeatherUtils.loadSettings(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PackageManager pm = activity.getPackageManager();
        Intent launcher = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
        addLauncherApp(pm, launcher, "com.b", "bravo");
        addLauncherApp(pm, launcher, "com.c", "Charlie");
        addLauncherApp(pm, launcher, "com.a", "alpha");
        MainMenuFragment fragment = new MainMenuFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<ResolveInfo> apps = ((AppListAdapter) fragment.favorList.getAdapter()).apps;
        List<String> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            String label = app.loadLabel(pm).toString();
            if (label.matches("alpha|bravo|Charlie")) {
                labels.add(label);
            }
        }
        assertEquals(Arrays.asList("alpha", "bravo", "Charlie"), labels);
    }
}
