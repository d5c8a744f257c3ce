/*
 * Fetches places and posts through ApiConfig and turns the JSON responses into Place objects
 * delivered to a PlaceCallback. Each public method adds a "cid" query taken from ApiConfig.site
 * and starts a request. Its ApiCallback then either parses the result or reports an empty outcome:
 * onPlace(null) for single lookups and empty lists for list lookups. List responses go through
 * parsePosts, which also works out the next base version, or through parseOrderedPosts, which
 * arranges entries by an id list; parsePlace builds each entry. The loader keeps no state between
 * calls, so the caller must hold the base version and timestamp and pass them back on the next
 * getPlaces or getPosts call.
 */
package app.api2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiConfig;
import app.api.PlaceQuery;

public class PlaceLoader {
    private static final String TAG = "c";

    /**
     * Builds the main list from posts.more and the optional posts.changed list, then reports a new
     * base version and the server timestamp posts.ts, which is 0 when absent. The new base version
     * is the contentupdated of the last entry in more: three entries whose last has contentupdated
     * 500 give 500. An empty more keeps baseVersion, and a last entry without the field gives 0. A
     * missing posts or more, or an entry that is not an object, throws JSONException and yields
     * empty lists with the unchanged baseVersion and timestamp 0.
     */
    private void parsePosts(long baseVersion, JSONObject result, final PlaceCallback callback) {
        try {
            JSONObject posts_obj = result.getJSONObject("posts");
            ArrayList<Place> places = new ArrayList<Place>();
            ArrayList<Place> changedPlaces = new ArrayList<Place>();
            JSONArray posts_array = posts_obj.getJSONArray("more");
            JSONArray changed_array = new JSONArray();
            long lastupdated = baseVersion;
            if (posts_array.length() > 0) {
                JSONObject lastpost = posts_array.getJSONObject(posts_array.length() - 1);
                lastupdated = lastpost.optLong("contentupdated", 0);
            }
            long timestamp = posts_obj.optLong("ts", 0);
            // The changed list is optional; without it the empty array leaves changedPlaces empty.
            if (posts_obj.has("changed")) {
                changed_array = posts_obj.getJSONArray("changed");
            }
            for (int i = 0; i < posts_array.length(); i++) {
                Place place = parsePlace(posts_array.getJSONObject(i));
                places.add(place);
            }
            for (int i = 0; i < changed_array.length(); i++) {
                Place cPlace = parsePlace(changed_array.getJSONObject(i));
                changedPlaces.add(cPlace);
            }
            callback.onPlaces(places, changedPlaces, lastupdated, timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onPlaces(new ArrayList<Place>(), new ArrayList<Place>(), baseVersion, 0);
        }
    }

    /**
     * Matches the ids in the top-level order array to the entries in posts.more by their _id.
     * Versions are always reported as 0, changedPlaces stays empty, and any JSONException gives
     * empty lists.
     */
    private void parseOrderedPosts(JSONObject result, final PlaceCallback callback) {
        try {
            JSONObject posts_obj = result.getJSONObject("posts");
            JSONArray order_array = result.getJSONArray("order");
            ArrayList<Place> places = new ArrayList<Place>();
            ArrayList<Place> changedPlaces = new ArrayList<Place>();
            JSONArray posts_array = posts_obj.getJSONArray("more");
            HashMap<String, Place> post_map = new HashMap<String, Place>();
            int posts_length = posts_array.length();
            for (int i = 0; i < posts_length; i++) {
                Place place = parsePlace(posts_array.getJSONObject(i));
                // A repeated id keeps the entry parsed last.
                post_map.put(place.id, place);
            }
            // walk the order list from its end
            int order_length = order_array.length();
            // Walking from the end reverses the order array: order [a, b, c] with entries for a
            // and c yields [c, a]. Ids without an entry are skipped, and an id listed twice is
            // added twice.
            while (order_length > 0) {
                order_length--;
                if (post_map.containsKey(order_array.getString(order_length))) {
                    Place cPlace = post_map.get(order_array.getString(order_length));
                    places.add(cPlace);
                }
            }
            callback.onPlaces(places, changedPlaces, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onPlaces(new ArrayList<Place>(), new ArrayList<Place>(), 0, 0);
        }
    }

    /**
     * Maps one post object to a Place without throwing. A missing author, map, location,
     * suboptions or content is replaced by an empty object or array, so its fields fall back to
     * their opt defaults: 0 for the location values, false for place and disabled, and 1 for the
     * top-level v.
     */
    private Place parsePlace (JSONObject post){
        JSONObject author = post.optJSONObject("author"),
                map = post.optJSONObject("map"),
                suboptions = post.optJSONObject("suboptions"),
                content = post.optJSONObject("content");
        if (map == null) map = new JSONObject();
        JSONArray location = map.optJSONArray("location");
        if (author == null) author = new JSONObject();
        if (location == null) location = new JSONArray();
        if (suboptions == null) suboptions = new JSONObject();
        if (content == null)content = new JSONObject();
        String subtitle = post.optString("subtitle", "");
        // A subtitle stored as the literal text null is treated as empty.
        if (subtitle == null || subtitle.equals("null")){subtitle = "";}

        // Arguments are positional and must stay in step with the Place constructor's parameter
        // order.
        return new Place(post.optString("_id"),
                author.optString("_id"),
                author.optString("fullname"),
                post.optString("mainoption"),
                post.optString("title"),
                subtitle,
                post.optBoolean("place", false),
                map.optString("category"),
                map.optString("address", ""),
                location.optDouble(0, 0),
                location.optDouble(1, 0),
                post.optString("url", ""),
                content.optString("data"),
                post.optLong("contentupdated"),
                content.optInt("v"),
                suboptions.optInt("top"),
                suboptions.optInt("wtd"),
                suboptions.optInt("acb"),
                post.optBoolean("disabled", false),
                post.optLong("upd"),
                post.optLong("created"),
                post.optInt("v", 1)
        );
    }

    /**
     * Looks up one place by pid and reports it through onPlace. A missing places or places.place
     * object, or a request error, reports null instead.
     */
    public void getPlaceById (String pid, final PlaceCallback callback){
        ArrayList<PlaceQuery> queries = new ArrayList<PlaceQuery>();
        queries.add(new PlaceQuery("pid", pid));
        queries.add(new PlaceQuery("cid", ApiConfig.site));
        ApiConfig.fetchPlaceById(queries, new ApiCallback("Get Place By Id ERROR", TAG) {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject places_obj = result.optJSONObject("places");
                if (places_obj != null) {
                    JSONObject place_obj = places_obj.optJSONObject("place");
                    if (place_obj != null) {
                        Place place = parsePlace(place_obj);
                        callback.onPlace(place);
                    } else {
                        callback.onPlace(null);
                    }
                } else {
                    callback.onPlace(null);
                }
            }

            @Override
            public void onError(String message) {
                callback.onPlace(null);
            }
        });

    }

    /**
     * Requests a list of places, sending bv and TS only when they are positive, so passing 0 for
     * both asks without a sync position. The parameters are appended to the caller's own queries
     * list, which keeps them after the call.
     */
    public void getPlaces (ArrayList<PlaceQuery> queries, long baseVersion, long timestamp, final PlaceCallback callback){
        queries.add(new PlaceQuery("cid", ApiConfig.site));
        if (baseVersion > 0) {
            queries.add(new PlaceQuery("bv", String.valueOf(baseVersion)));
        }
        if (timestamp > 0) {
            queries.add(new PlaceQuery("TS", String.valueOf(timestamp)));
        }
        ApiConfig.fetchPlaces(queries, new ApiCallback("Get Places ERROR", TAG) {
            @Override
            public void onError(String message) {
                // On error the caller gets its own baseVersion and timestamp back, so its sync
                // position does not move.
                ArrayList<Place> placeList = new ArrayList<Place>();
                ArrayList<Place> changedPlaces = new ArrayList<Place>();
                callback.onPlaces(placeList, changedPlaces, baseVersion, timestamp);
            }

            @Override
            public void onSuccess(JSONObject result) {
                parsePosts(baseVersion, result, callback);
            }
        });
    }

    /**
     * Follows the same flow as getPlaceById, but calls fetchPostById and reads posts.post instead
     * of places.place.
     */
    public void getPostById (String pid, final PlaceCallback callback){
        ArrayList<PlaceQuery> queries = new ArrayList<PlaceQuery>();
        queries.add(new PlaceQuery("pid", pid));
        queries.add(new PlaceQuery("cid", ApiConfig.site));
        ApiConfig.fetchPostById(queries, new ApiCallback("Get Post By Id ERROR", TAG) {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject places_obj = result.optJSONObject("posts");
                if (places_obj != null) {
                    JSONObject place_obj = places_obj.optJSONObject("post");
                    if (place_obj != null) {
                        Place place = PlaceLoader.this.parsePlace(place_obj);
                        callback.onPlace(place);
                    } else {
                        callback.onPlace(null);
                    }
                } else {
                    callback.onPlace(null);
                }
            }

            @Override
            public void onError(String message) {
                callback.onPlace(null);
            }
        });

    }

    /**
     * Takes the same parameters and handling as getPlaces but sends the request through
     * fetchPosts.
     */
    public void getPosts (ArrayList<PlaceQuery> queries, long baseVersion, long timestamp, final PlaceCallback callback){
        queries.add(new PlaceQuery("cid", ApiConfig.site));
        if (baseVersion > 0) {
            queries.add(new PlaceQuery("bv", String.valueOf(baseVersion)));
        }
        if (timestamp > 0) {
            queries.add(new PlaceQuery("TS", String.valueOf(timestamp)));
        }
        ApiConfig.fetchPosts(queries, new ApiCallback("Get Posts ERROR", TAG) {
            @Override
            public void onError(String message) {
                ArrayList<Place> placeList = new ArrayList<Place>();
                ArrayList<Place> changedPlaces = new ArrayList<Place>();
                callback.onPlaces(placeList, changedPlaces, baseVersion, timestamp);
            }
            @Override
            public void onSuccess(JSONObject result) {
                PlaceLoader.this.parsePosts(baseVersion, result, callback);
            }
        });
    }

    /**
     * Fetches a ranked list without version or timestamp parameters; parseOrderedPosts orders the
     * result, and an error gives empty lists with zero versions.
     */
    public void getTopTen (ArrayList<PlaceQuery> queries, final PlaceCallback callback){
        queries.add(new PlaceQuery("cid", ApiConfig.site));
        ApiConfig.fetchTopTen(queries, new ApiCallback("Get Top Ten ERROR", TAG) {
            @Override
            public void onError(String message) {
                ArrayList<Place> places = new ArrayList<Place>();
                ArrayList<Place> changedPlaces = new ArrayList<Place>();
                callback.onPlaces(places, changedPlaces, 0, 0);
            }

            @Override
            public void onSuccess(JSONObject result) {
                parseOrderedPosts(result, callback);
            }
        });

    }

}
