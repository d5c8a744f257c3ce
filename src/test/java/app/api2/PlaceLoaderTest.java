/*
 * Robolectric tests of PlaceLoader's asynchronous lookups with the StandIn rule in place. They
 * cover paging posts by the cursor values each answer returns, empty pages on an error or on an
 * answer without posts, the order of the top-ten list, and single places and posts by id. Each
 * call reports through a PlaceCallback, and Answer turns that into a blocking wait.
 */
package app.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.PlaceQuery;
import backend.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PlaceLoaderTest {
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own loader.
     */
    private final PlaceLoader loader = new PlaceLoader();

    /** Waits for one PlaceLoader answer. */
    static class Answer implements PlaceCallback {
        /**
         * Either callback counts it down once; await fails the test if no answer comes within 20
         * seconds.
         */
        final CountDownLatch done = new CountDownLatch(1);
        ArrayList<Place> places;
        long lastId;
        long ts;
        Place place;

        @Override
        public void onPlace(Place place) {
            this.place = place;
            done.countDown();
        }

        @Override
        public void onPlaces(ArrayList<Place> placeList, ArrayList<Place> changed, long baseVersion, long timestamp) {
            places = placeList;
            // The base version is kept as lastId and, together with the timestamp, passed back as
            // the cursor for the next page; the changed list is ignored.
            lastId = baseVersion;
            ts = timestamp;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }

        List<String> ids() {
            List<String> ids = new ArrayList<>();
            for (Place p : places) {
                ids.add(p.id);
            }
            return ids;
        }
    }

    /**
     * Builds a query list with a single mainoption entry.
     */
    private static ArrayList<PlaceQuery> option(String mainoption) {
        return new ArrayList<>(Arrays.asList(new PlaceQuery("mainoption", mainoption)));
    }

    @Test
    public void pagesThroughPostsWithTheReturnedCursors() throws Exception {
        Answer first = new Answer();
        loader.getPosts(option("news"), 0, 0, first);
        assertEquals(Arrays.asList("n01", "n02", "n03", "n04", "n05"), first.await().ids());
        assertEquals("Summer festival opens", first.places.get(0).title);
        assertTrue(first.places.get(0).getContent().length() > 0);

        Answer next = new Answer();
        // Passing the first answer's base version and timestamp back yields the remaining two
        // posts.
        loader.getPosts(option("news"), first.lastId, first.ts, next);
        assertEquals(Arrays.asList("n06", "n07"), next.await().ids());
    }

    @Test
    public void serverErrorGivesAnEmptyPage() throws Exception {
        Answer answer = new Answer();
        // With no query options the answer is an empty list whose base version is the 5 passed in,
        // not a new one.
        loader.getPosts(new ArrayList<>(), 5, 7, answer);
        assertTrue(answer.await().places.isEmpty());
        assertEquals(5, answer.lastId);
    }

    @Test
    public void anAnswerWithoutPostsGivesAnEmptyPage() throws Exception {
        // A loopback server on a free port answers every path with the two-byte body {}, and the
        // api.host system property is pointed at it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        System.setProperty("api.host", "http://localhost:" + server.getAddress().getPort());
        try {
            Answer posts = new Answer();
            loader.getPosts(option("news"), 5, 7, posts);
            assertTrue(posts.await().places.isEmpty());
            assertEquals(5, posts.lastId);
            Answer topTen = new Answer();
            loader.getTopTen(new ArrayList<>(), topTen);
            assertTrue(topTen.await().places.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void topTenComesInTheServersOrder() throws Exception {
        Answer answer = new Answer();
        loader.getTopTen(new ArrayList<>(), answer);
        // The expected ids are in neither alphabetical nor numeric order, so the test fails if the
        // loader sorts them.
        assertEquals(Arrays.asList("wtd1", "wtd3", "wtd5", "ac1", "wtd7", "vt1", "wtd2", "wtd4", "wtd6", "ac2"),
                answer.await().ids());
    }

    @Test
    public void loadsPlacesAndPostsById() throws Exception {
        Answer place = new Answer();
        loader.getPlaceById("wtd3", place);
        Place beach = place.await().place;
        assertEquals("Banje Beach", beach.title);
        assertEquals("Beaches", beach.category);
        assertTrue(beach.latitude > 42 && beach.longitude > 18);

        Answer post = new Answer();
        loader.getPostById("n02", post);
        assertEquals("New ferry line", post.await().place.title);

        Answer unknown = new Answer();
        loader.getPostById("nothing", unknown);
        // An unknown id still calls onPlace, with null, so await returns instead of timing out.
        assertNull(unknown.await().place);
    }
}
