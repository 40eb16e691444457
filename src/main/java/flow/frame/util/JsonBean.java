package flow.frame.util;

/**
 * A bean whose toString() is its JSON, so it can travel in intents and over AIDL.
 */
public class JsonBean {
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
