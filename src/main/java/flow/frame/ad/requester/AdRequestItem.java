package flow.frame.ad.requester;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded ad with the labels its optimizer puts on it (for example "ad_label.is_dialog").
 */
public class AdRequestItem {

    public final Object ad;
    private final Map<String, Object> labels = new HashMap<>();

    public AdRequestItem(Object ad) {
        this.ad = ad;
    }

    public void putLabel(String key, Object value) {
        labels.put(key, value);
    }

    public Object getLabel(String key) {
        return labels.get(key);
    }
}
