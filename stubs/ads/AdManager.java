// Stand-in for the app's ads library (ads.AdManager), which is not on this machine. It serves no ads:
// it only keeps the map of loaded ads that the app clears. There is no instance until one is created.
package ads;

import java.util.HashMap;

public final class AdManager {
    private static AdManager instance;

    /** Loaded ads by placement key. */
    public final HashMap<String, Object> hashMap = new HashMap<>();

    private AdManager() {
    }

    /** The instance, or null when none was created. */
    public static AdManager getInstance() {
        return instance;
    }

    /** Creates the instance (the ads library's start-up does this; here only tests call it). */
    public static synchronized AdManager init() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void clearHashMap() {
        hashMap.clear();
    }
}
