package com.batch.android.g.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.batch.android.c.p;
import com.batch.android.g.a.a.b;
import com.batch.android.g.a.a.c;
import com.batch.android.g.a.a.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's region loader (com.batch.android.g.a.b_2), called members only. The
 * regions are kept in the shared preferences {@link #PREFERENCES}, key {@link #REGIONS}, as a JSON
 * array of objects: {"id", "type": "ibeacon", "uuid", "major", "minor"} or
 * {"id", "type": "eddystone", "namespace", "instance"}; a missing major, minor or instance matches
 * any value. Other types are skipped. The "_2" keeps this class apart from the package
 * com.batch.android.g.a.b, as Java source cannot hold a class and a package of the same name.
 */
public final class b_2 {

    public static final String PREFERENCES = "com.batch.android.regions";
    public static final String REGIONS = "regions";

    private b_2() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Whether there are stored regions to load. */
    public static boolean a(Context context) {
        return preferences(context).contains(REGIONS);
    }

    /** Loads the stored regions into {@link b}; unreadable ones leave it as it was. */
    public static void b(Context context) {
        List<com.batch.android.g.a.a.a> regions = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(preferences(context).getString(REGIONS, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject region = stored.getJSONObject(i);
                String id = region.getString("id");
                String type = region.getString("type");
                if ("ibeacon".equals(type)) {
                    regions.add(new d(id, region.getString("uuid"), shortOrNull(region, "major"),
                            shortOrNull(region, "minor")));
                } else if ("eddystone".equals(type)) {
                    regions.add(new c(id, region.getString("namespace"),
                            region.isNull("instance") ? null : region.getString("instance")));
                }
            }
        } catch (JSONException e) {
            p.a("Could not load the stored regions", e);
            return;
        }
        b.a().setRegions(regions);
    }

    private static Short shortOrNull(JSONObject region, String name) throws JSONException {
        return region.isNull(name) ? null : (short) region.getInt(name);
    }
}
