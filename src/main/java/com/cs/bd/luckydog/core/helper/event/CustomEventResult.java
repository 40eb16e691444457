package com.cs.bd.luckydog.core.helper.event;

import android.support.annotation.Nullable;

import com.cs.bd.luckydog.core.http.bean.CustomEvent;
import com.cs.bd.luckydog.core.http.bean.RaffleResponse;
import com.cs.bd.luckydog.core.util.Logger;
import com.google.gson.annotations.SerializedName;

import flow.frame.util.JsonBean;
import flow.frame.util.JsonUtils;

/**
 * Class Description: 自定义活动返回结果
 */

public class CustomEventResult extends JsonBean {

    /**
     * 自定义活动的序号
     */
    @SerializedName("sequence")
    private int sequence;
    /**
     * 是否成功, 是以返回的 msg 为 "Claim successfully" 来判定, 见构造方法:
     *
     * @see #CustomEventResult(int, String, CustomEvent, RaffleResponse)
     */
    @SerializedName("msg")
    private String msg;
    /**
     * The configured event that matched the sequence; null on every failure result.
     */
    @SerializedName("event")
    private CustomEvent event;
    /**
     * 自定义活动触发服务器返回的奖励数据
     */
    @SerializedName("resp")
    private RaffleResponse resp;
    /**
     * 错误码, 如果是请求自定义活动后的返回结果, 就有值, 没有则没有值
     */
    @SerializedName("errorCode")
    private int errorCode;

    /**
     * 自定义活动结果的解析方法
     *
     * @param json json
     */
    @Nullable
    public static CustomEventResult fromJson(String json) {
        // Returns null when the JSON cannot be parsed; callers must check.
        return JsonUtils.fromJson(json, CustomEventResult.class);
    }

    /**
     * Gson needs a no-argument constructor to build instances from JSON.
     */
    public CustomEventResult() {
        // Gson need
    }

    /**
     * 自定义活动结果的初始化方法
     *
     * @param sequence 自定义活动的序号
     * @param message  返回结果信息
     * @param event    配置的其中一个活动数据
     * @param resp     点击配置的活动返回的奖励数据
     */
    public CustomEventResult(final int sequence, final String message, final CustomEvent event, final RaffleResponse resp) {
        // 0 marks "no error code"; only ApiException failures set a non-zero value.
        this(sequence, message, event, resp, 0);
    }

    /**
     * 自定义活动结果的初始化方法，带有错误码
     *
     * @param sequence  自定义活动的序号
     * @param message   返回结果信息
     * @param event     配置的其中一个活动数据
     * @param resp      点击配置的活动返回的奖励数据
     * @param errorCode 请求自定义活动返回的错误码
     */
    public CustomEventResult(final int sequence, final String message, final CustomEvent event,
                             final RaffleResponse resp, final int errorCode) {
        super();
        this.sequence = sequence;
        this.msg = message;
        this.event = event;
        this.resp = resp;
        this.errorCode = errorCode;
        // Every result is logged when built, including failures.
        Logger.info("CustomEventResult", "CustomEventResult: 构建自定义活动数据:", this);
    }

    public boolean isSuccess() {
        // Success depends on this exact string. Changing the "Claim successfully" literal in
        // CustomEventManager without changing it here makes every result read as failed.
        return "Claim successfully".equals(msg);
    }

    public String getMsg() {
        return msg;
    }

    public RaffleResponse getResp() {
        return resp;
    }
}
