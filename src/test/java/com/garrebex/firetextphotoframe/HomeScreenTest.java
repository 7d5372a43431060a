/*
 * Runs the home and exit screens against StoreServer, a local store stub on a free port. The
 * expected names and links come from the stub's apps.json resource. MainActivity keeps three
 * static lists that outlive activities: by position in the JSON, items 0-5 go to appList, 6-14 to
 * footerAppList and 15-19 to backAppList. Tests check the fetch, the list saved for offline use,
 * which links taps open, a periodic offline refresh, and how the exit page reads the back list.
 */
package com.garrebex.firetextphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garrebex.firetextphotoframe.FirstPackage.*;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;

import storestub.StoreServer;

import static com.garrebex.firetextphotoframe.FirstPackage.MainActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    StoreServer server;
    List<String> names = new ArrayList<>();
    Map<String, String> links = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // These lists are static, so entries from earlier tests or activities would leak in unless
        // cleared first.
        appList.clear();
        footerAppList.clear();
        backAppList.clear();
        // Port 0 lets the OS pick a free port. The static baseUrl points every request the app
        // makes at the stub.
        server = StoreServer.start(0);
        ServerRequest.baseUrl = "http://localhost:" + server.getPort() + "/";
        // Keeps the JSON order in names, so set(from, to) can select names by position. links maps
        // each name to the URL a tap must open.
        for (JsonElement e : new Gson().fromJson(new InputStreamReader(StoreServer.class.getResourceAsStream("/storestub/apps.json")), JsonArray.class)) {
            String n = e.getAsJsonObject().get("apps_name").getAsString();
            names.add(n);
            links.put(n, e.getAsJsonObject().get("app_links").getAsString());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView g = a.findViewById(R.id.listAppList);
        // The adapter is set only once the fetch ends. storeErrorOrNoStoreLeavesListsEmpty shows
        // this also happens when the fetch fails.
        TestSupport.waitFor(() -> g.getAdapter() != null);
        return a;
    }

    private Set<String> set(int from, int to) {
        // Half-open range by JSON position. For example, set(6, 15) covers 9 names, the 7th
        // through the 15th.
        return new HashSet<>(names.subList(from, to));
    }

    private static Set<String> names(List<AppItem> l) {
        Set<String> s = new HashSet<>();
        for (AppItem i : l) s.add(i.getName());
        return s;
    }

    private static List<AppItem> items(Activity a, int id) {
        GridView g = a.findViewById(id);
        List<AppItem> l = new ArrayList<>();
        // Yields an empty list while the grid has no adapter.
        for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) l.add((AppItem) g.getAdapter().getItem(i));
        return l;
    }

    // Taps a grid cell; the app the cell shows must open.
    private void tap(Activity a, int id, int pos) {
        GridView g = a.findViewById(id);
        // A size of 0 with mode 0 is MeasureSpec.UNSPECIFIED. Laying out at 320 x 1000 makes the
        // GridView create child views that can be tapped.
        g.measure(0, 0);
        g.layout(0, 0, 320, 1000);
        // The expected link is looked up from the name the cell shows, not from its position.
        String name = ((TextView) g.getChildAt(pos).findViewById(R.id.txtAppName)).getText().toString();
        // Clears earlier started intents so that only this tap's intent is checked.
        shadowOf(a).clearNextStartedActivities();
        g.performItemClick(g.getChildAt(pos), pos, pos);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("tap opened nothing", i);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(links.get(name), i.getDataString());
    }

    @Test
    public void fetchFillsGridSavesListAndShowsItOffline() throws Exception {
        MainActivity a = home();
        // Of the 20 apps, 6 go to the home grid, 9 to the footer and 5 to the back list.
        assertEquals(Arrays.asList(6, 9, 5), Arrays.asList(appList.size(), footerAppList.size(), backAppList.size()));
        assertEquals(set(0, 6), names(appList));
        assertEquals(set(6, 15), names(footerAppList));
        assertEquals(set(15, 20), names(backAppList));
        // The fetched home list must also be saved under mainListKey.
        assertEquals(set(0, 6), names(loadAppList(a, mainListKey)));
        assertEquals(6, items(a, R.id.listAppList).size());
        assertEquals(set(0, 6), names(items(a, R.id.listAppList)));
        tap(a, R.id.listAppList, 2);
        a.findViewById(R.id.linear_rate).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The rate button opens the store page for this app's own package.
        assertEquals("market://details?id=com.garrebex.firetextphotoframe", i.getDataString());

        // A null active network makes the app see itself as offline. appList is cleared, so a
        // second home can only show the saved list.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        appList.clear();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved list must be shown right after setup, without a fetch.
        assertEquals(6, items(b, R.id.listAppList).size());
        assertEquals(set(0, 6), names(items(b, R.id.listAppList)));
        tap(b, R.id.listAppList, 4);
    }

    @Test
    public void storeErrorOrNoStoreLeavesListsEmpty() throws Exception {
        // Opening and closing a socket on port 0 gives a local port with nothing listening.
        ServerSocket s = new ServerSocket(0);
        s.close();
        // The first URL is a path the stub is expected not to serve, and the second URL has no
        // server at all. In both cases the lists and the grid stay empty and nothing is saved.
        for (String url : new String[]{ServerRequest.baseUrl + "missing/", "http://localhost:" + s.getLocalPort() + "/"}) {
            ServerRequest.baseUrl = url;
            MainActivity a = home();
            assertTrue(appList.isEmpty() && footerAppList.isEmpty() && backAppList.isEmpty());
            assertEquals(0, items(a, R.id.listAppList).size());
            assertNull(loadAppList(a, mainListKey));
        }
    }

    @Test
    public void offlineWithNothingSavedSurvives() {
        // Offline with nothing saved: the home must neither show apps nor finish.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(loadAppList(RuntimeEnvironment.getApplication(), mainListKey));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by 11 s so any delayed posts, such as offline retries,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, items(a, R.id.listAppList).size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backOpensExitPageWithBackList() throws Exception {
        // home() fetches first, so the back list is filled before back is pressed.
        MainActivity a = home();
        a.onBackPressed();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ExitPageActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The exit page is built from the intent home fired. It must show the 5 back-list apps,
        // items 15-19.
        ExitPageActivity e = Robolectric.buildActivity(ExitPageActivity.class, i).setup().get();
        assertEquals(5, items(e, R.id.gridExitApps).size());
        assertEquals(set(15, 20), names(items(e, R.id.gridExitApps)));
        tap(e, R.id.gridExitApps, 1);
        e.findViewById(R.id.btnBackHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertTrue(e.isFinishing());
        // A second exit page checks btnExit, because the first one has already finished.
        e = Robolectric.buildActivity(ExitPageActivity.class, i).setup().get();
        e.findViewById(R.id.btnExit).performClick();
        assertTrue(e.isFinishing());
    }

    @Test
    public void exitPageWithNothingFetchedOrSavedIsEmpty() {
        // setUp cleared the static lists and no fetch has run, so the exit page has nothing to
        // show and must stay open.
        ExitPageActivity e = Robolectric.buildActivity(ExitPageActivity.class).setup().get();
        assertEquals(0, items(e, R.id.gridExitApps).size());
        assertFalse(e.isFinishing());
    }

    @Test
    public void offlineRefreshStopsWhenHomeIsDestroyed() throws Exception {
        // A first online home fetches and saves the list. The offline home below then has a saved
        // list to refresh from.
        home();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        GridView g = c.get().findViewById(R.id.listAppList);
        ListAdapter shown = g.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Within 5 s offline, the grid's adapter must be replaced, which shows that a refresh ran.
        assertNotSame(shown, g.getAdapter());
        c.pause().stop().destroy();
        shown = g.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After destroy, 10 more seconds must pass without the adapter being replaced again.
        assertSame(shown, g.getAdapter());
    }
}
