/*
 * Helpers that accept a TTNativeExpressAd either alone or inside a List. toExpressAd takes the
 * first list element and returns null when the value is not an express ad. destroyAll destroys
 * every express ad in a list and skips any other elements.
 */
package flow.frame.ad.opt.tt;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import flow.frame.util.ListUtils;

import java.util.List;

public class TTExpressAdUtils {

    public static TTNativeExpressAd toExpressAd(Object object) {
        // Only the first element counts; later list items are ignored even when the first is not
        // an express ad.
        if (object instanceof List) {
            object = ListUtils.getFirst((List) object);
        }
        if (object instanceof TTNativeExpressAd) {
            return (TTNativeExpressAd) object;
        }
        return null;
    }

    /**
     * 销毁单个或列表中的穿山甲模板广告
     */
    public static void destroyAll(Object ad) {
        if (ad instanceof List) {
            for (Object adItem : (List) ad) {
                if (adItem instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) adItem).destroy();
                }
            }

        } else if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) ad).destroy();
        }
    }

}
