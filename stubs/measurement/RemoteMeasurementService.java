// Stand-in for the measurement service of Google Play services, not on this machine (see the class comment).
package measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the measurement service of Google Play services (a remote host that is not on this
 * machine). It keeps what it is told (actions, events with their bundles, user properties, screen
 * and activity state) and answers the queries from that. Answers are bundles; a single value is
 * under the key "r", as the remote service sends it.
 */
public class RemoteMeasurementService {
    public static final String SCREEN_ID = "measurement.screen_id";
    public static final String SCREEN_CLASS = "measurement.screen_class";
    private static final String[] ACTIVITY_EVENTS = {"started", "resumed", "paused", "stopped", "destroyed"};

    /** An event as told: name, key, its bundle and whether it was posted as conditional. */
    public static final class Event {
        public final String name, key;
        public final Bundle params;
        public final boolean conditional;

        Event(String name, String key, Bundle params, boolean conditional) {
            this.name = name;
            this.key = key;
            this.params = params;
            this.conditional = conditional;
        }
    }

    public final List<String> actions = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    public final Bundle userProperties = new Bundle();
    /** Activity callbacks in the order told, e.g. "resumed com.example.Main". */
    public final List<String> lifecycle = new ArrayList<>();
    private final Map<String, Long> screenIds = new HashMap<>();
    private final String[] lastAction = new String[2];
    private String currentScreen;
    private String lastScreen;
    private long lastId;

    /** kind 0 primary, 1 secondary. */
    public synchronized void action(int kind, String name) {
        actions.add((kind == 0 ? "primary " : "secondary ") + name);
        lastAction[kind] = name;
    }

    public synchronized void setUserProperties(Bundle bundle) {
        userProperties.putAll(bundle);
    }

    public synchronized void logEvent(String name, String key, Bundle params, boolean conditional) {
        events.add(new Event(name, key, params, conditional));
    }

    public synchronized void activityCreated(String activity, Bundle savedState) {
        lifecycle.add("created " + activity);
        long id = savedState == null ? 0 : savedState.getLong(SCREEN_ID);
        screenIds.put(activity, id != 0 ? id : ++lastId);
    }

    /** kind 0 started, 1 resumed, 2 paused, 3 stopped, 4 destroyed. */
    public synchronized void activityEvent(int kind, String activity) {
        lifecycle.add(ACTIVITY_EVENTS[kind] + " " + activity);
        if (kind == 1) {
            currentScreen = lastScreen = activity;
        } else if (kind == 2) {
            currentScreen = null;
        } else if (kind == 4) {
            screenIds.remove(activity);
        }
    }

    /** The screen state to keep in the activity's saved state, or null for an unknown activity. */
    public synchronized Bundle saveState(String activity) {
        lifecycle.add("saved " + activity);
        Long id = screenIds.get(activity);
        if (id == null) {
            return null;
        }
        Bundle state = new Bundle();
        state.putLong(SCREEN_ID, id);
        state.putString(SCREEN_CLASS, activity);
        return state;
    }

    /**
     * 0 the current screen (resumed, not paused), 1 the last resumed screen, 2 a new id, 3 the last
     * primary action, 4 the last secondary action.
     */
    public synchronized Bundle query(int which) {
        Bundle answer = new Bundle();
        switch (which) {
            case 0: answer.putString("r", currentScreen); break;
            case 1: answer.putString("r", lastScreen); break;
            case 2: answer.putLong("r", ++lastId); break;
            default: answer.putString("r", lastAction[which - 3]);
        }
        return answer;
    }

    /** The bundles of the plain (not conditional) events told under name and key. */
    public synchronized Bundle events(String name, String key) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (Event e : events) {
            if (!e.conditional && e.name.equals(name) && e.key.equals(key)) {
                list.add(e.params);
            }
        }
        Bundle answer = new Bundle();
        answer.putParcelableArrayList("r", list);
        return answer;
    }

    /** The values of the events under name and key merged (later wins); conditional ones if asked. */
    public synchronized Bundle values(String name, String key, boolean withConditional) {
        Bundle merged = new Bundle();
        for (Event e : events) {
            if ((withConditional || !e.conditional) && e.name.equals(name) && e.key.equals(key)) {
                merged.putAll(e.params);
            }
        }
        return merged;
    }

    /** How many events were told under name. */
    public synchronized Bundle count(String name) {
        int n = 0;
        for (Event e : events) {
            if (e.name.equals(name)) {
                n++;
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("r", n);
        return answer;
    }
}
