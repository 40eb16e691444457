package flow.frame.ad.opt;

import android.content.Context;

import flow.frame.loader.AdLoadContext.AdLoadParams;
import flow.frame.loader.AdLoadContext.AdLoadRequest;

/**
 * Loads an ad of one network; the outcome reaches the request through an {@link AdLinker}.
 */
public interface AdOptLoader {

    void load(Context context, AdLoadRequest request, AdLoadParams params);
}
