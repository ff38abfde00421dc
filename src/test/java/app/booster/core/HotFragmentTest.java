/*
 * Runs the news feed against a local HTTP server that serves three news items on page 1, two on
 * page 2 and none after, and counts requests per page. The tests check the hot tab's rows, with ad
 * slots between news items, refresh and paging, and opening a news link. They also cover the boost
 * screen's result page, FeedController's paging on its own, and the empty state when the source
 * fails. waitFor drives both the main looper and real time, since responses arrive on other
 * threads.
 */
package app.booster.core;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.JPMemBoostActivity;
import com.app.booster.ui.hot.NewsListFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot tab and the result pages read the news feed from the content source, page by page, with ad rows between. */
@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest
{
    /**
     * Request count per page value; the server's threads write it while the test thread reads it.
     */
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    /** Without a default handler, the crash reporter that the app starts ends the JVM when a thread throws. */
    @BeforeClass
    public static void uncaughtExceptionsArePrinted()
    {
        // An existing default handler is kept; one is installed only when none is set.
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
        {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    @Before
    public void setUp() throws Exception
    {
        // Up to 200 polls 50 ms apart, about 10 s, before the server starts.
        for (int i = 0; i < 200 && SceneConfig.getSceneRule(AdConstants.AdPlacement.SIX_RISK) == null; i++)
        {
            Thread.sleep(50); // the app's rules load in the background at start
        }
        // Port 0 lets the system choose a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed", exchange ->
        {
            // The greedy .* strips everything up to the last page=, so channel=c&page=2 becomes 2.
            String page = exchange.getRequestURI().getQuery().replaceAll(".*page=", "");
            requests.computeIfAbsent(page, k -> new AtomicInteger()).incrementAndGet();
            StringBuilder items = new StringBuilder();
            // Page 1 gives three items, page 2 gives two, and any other page gives none; the empty
            // page is what ends paging.
            int count = "1".equals(page) ? 3 : "2".equals(page) ? 2 : 0;
            for (int i = 1; i <= count; i++)
            {
                // Titles read News page.item and links end in the page and item numbers, so page 1
                // item 1 is News 1.1 with /n11.
                items.append(i > 1 ? "," : "").append("{\"type\":\"news\",\"title\":\"News ").append(page).append('.')
                        .append(i).append("\",\"author\":\"Desk\",\"url\":\"http://127.0.0.1/n").append(page).append(i)
                        .append("\"}");
            }
            byte[] body = ("{\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length, so the response is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The app fills in the channel and page placeholders; tearDown sets the URL back to null
        // and stops the server at once.
        NativeCPUManager.setFeedUrl(base + "/feed?channel={channel}&page={page}");
    }

    @After
    public void tearDown()
    {
        NativeCPUManager.setFeedUrl(null);
        server.stop(0);
    }

    @Test
    public void hotTabShowsTheFeedRefreshesAndLoadsTheNextPage()
    {
        HotFragment hot = HotFragment.newInstance(true, false, false, false, "", "", "", "", 0);
        AppCompatActivity activity = host(hot);
        NewsListFragment page = currentPage(hot);
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // Five rows are three news items with an ad slot between each pair.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertRows(((NewsFeedAdapter) list.getAdapter()).getItems(), "News 1.1", null, "News 1.2", null, "News 1.3");
        assertEquals(View.GONE, page.requireView().findViewById(R.id.emptyView).getVisibility());

        SmartRefreshLayout refresh = page.requireView().findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // A second page-1 request with still five rows shows that refresh replaces the list rather
        // than adding to it.
        waitFor(() -> requests.get("1").get() == 2 && list.getAdapter().getItemCount() == 5);

        dragUp(refresh); // the list is at its end: pulling further loads the next page
        // Nine rows: the five from page 1, an ad slot after News 1.3, then 2.1, a slot and 2.2.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertRows(((NewsFeedAdapter) list.getAdapter()).getItems(),
                "News 1.1", null, "News 1.2", null, "News 1.3", null, "News 2.1", null, "News 2.2");
        // Waits until the layout is idle again before the next load is triggered.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore(); // an empty third page ends the feed; pulling to refresh still loads page 1
        waitFor(() -> requests.containsKey("3") && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // The third page-1 request shows that refresh still works after the feed has ended.
        waitFor(() -> requests.get("1").get() == 3);

        // An exact 1080 by 4000 measure and layout makes the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_item_view).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The first row is page 1 item 1, whose link is /n11.
        assertEquals("http://127.0.0.1/n11", opened.getDataString());
    }

    @Test
    public void boostResultPageShowsItsHeaderAboveTheSameFeed()
    {
        PreferenceStore.getInstance().setLastTime(System.currentTimeMillis() - 60 * 1000L); // boosted a minute ago
        JPMemBoostActivity activity = Robolectric.buildActivity(JPMemBoostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JPMemBoostActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The boost screen hosts a HotFragment as its result in memResultContainer.
        HotFragment result = (HotFragment) activity.getSupportFragmentManager().findFragmentById(R.id.memResultContainer);
        assertTrue(result.isResultShown());
        View view = result.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.hot_result_header).getVisibility());
        assertEquals(activity.getString(R.string.speeded_str),
                ((TextView) view.findViewById(R.id.hot_result_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.hot_channel_tabs).getVisibility());
        RecyclerView list = currentPage(result).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The result page reads the same page 1 from the server, so its first row is News 1.1.
        assertEquals("News 1.1", ((NewsFeedAdapter) list.getAdapter()).getItems().get(0).getTitle());
    }

    @Test
    public void pagingStopsAtAnEmptyPageAndAFailingSourceShowsTheEmptyState()
    {
        // The callback does nothing; the test watches only the controller and the request counts.
        FeedController.FeedCallback callback = new FeedController.FeedCallback()
        {
            @Override
            public void onFeedAttached()
            {
            }

            @Override
            public void onDataLoaded(List<IBasicCPUData> list)
            {
            }

            @Override
            public void onLoadFailed()
            {
            }

            @Override
            public String getAdSlotKey()
            {
                return "slot";
            }
        };
        FeedController controller = new FeedController(RuntimeEnvironment.getApplication(),
                ChannelType.CHANNEL_RECOMMEND.channelId, new FeedController.FeedListener(callback));
        controller.refresh();
        waitFor(() -> requests.containsKey("1"));
        controller.loadMore();
        waitFor(() -> requests.containsKey("2"));
        controller.loadMore();
        // Page 3 is empty, so hasMore turns false and getPage stays at 2, the last page that had
        // items.
        waitFor(() -> requests.containsKey("3") && !controller.hasMore());
        assertEquals(2, controller.getPage());

        // No context serves /missing, so HttpServer answers 404 and the new hot tab's page must
        // show its empty view.
        NativeCPUManager.setFeedUrl(base + "/missing/{page}");
        HotFragment hot = HotFragment.newInstance(true, false, false, false, "", "", "", "", 0);
        host(hot);
        View empty = currentPage(hot).requireView().findViewById(R.id.emptyDataIvViewNewsListFragment);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    /**
     * Presses at y 400, moves up in 20 px steps to 100 with fifteen moves 16 ms apart, then lifts:
     * a 300 px upward drag that pulls past the list's end.
     */
    private static void dragUp(View view)
    {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20)
        {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** News rows by title, ad rows (null) between them. */
    private static void assertRows(List<IBasicCPUData> items, String... titles)
    {
        assertEquals(titles.length, items.size());
        for (int i = 0; i < titles.length; i++)
        {
            if (titles[i] == null)
            {
                // A null title stands for an ad row, which is checked only by its type, AdSlot.
                assertTrue("row " + i + " is an ad slot", items.get(i) instanceof AdSlot);
            }
            else
            {
                assertEquals(titles[i], items.get(i).getTitle());
            }
        }
    }

    private static AppCompatActivity host(Fragment fragment)
    {
        // A bare AppCompatActivity hosts the fragment; commitNow adds it synchronously, and idling
        // runs its posted work.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static NewsListFragment currentPage(HotFragment hot)
    {
        // The test takes the resumed NewsListFragment child as the page on screen.
        for (Fragment child : hot.getChildFragmentManager().getFragments())
        {
            if (child instanceof NewsListFragment && child.isResumed())
            {
                return (NewsListFragment) child;
            }
        }
        throw new AssertionError("no channel page shown");
    }

    private static void waitFor(BooleanSupplier condition)
    {
        // Up to 500 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of real
        // time so that the server and worker threads progress; the condition is asserted once more
        // at the end.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                // The interrupt flag is restored instead of swallowed.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
