package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/** The measurement calls the app makes: "post" calls return at once, queries answer a value. */
public interface MeasurementService {
    void postPrimaryAction(String name);

    void postSecondaryAction(String name);

    void postBundleAction(Bundle bundle);

    void postEvent(String name, String key, Bundle bundle);

    void postConditionalEvent(String name, String key, Bundle bundle);

    long generateId();

    List queryList(String name, String key);

    Map queryValues(String name, String key, boolean flag);

    String queryFirstString();

    String querySecondString();

    String queryFourthString();

    String queryFifthString();

    int queryInt(String name);
}
