/*
 * Base of each signed API call. A subclass constructor calls prepareSignature, which picks the
 * member or default SignatureConfig by the subclass's class and lets the subclass's buildParams
 * turn the bundle into ordered key/value pairs. It then stores the endpoint url and the signed
 * query. RequestTask later sends that query and hands the parsed JSON to onResponse, where
 * subclasses use extractResult and handleError to publish a success or a failure event on channel.
 * The SignatureConfig a class uses must be assigned before that class is constructed.
 */
package com.dorsalin.android.ymcommon.api;

import android.content.Context;
import android.os.Bundle;

import com.dorsalin.android.ymcommon.AppSession;
import com.dorsalin.android.ymcommon.event.EventActivity;
import com.dorsalin.android.ymcommon.event.EventChannel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class ApiRequest {
    /**
     * 使用 memberCredentials 签名的接口
     */
    protected static Set<Class> memberApiClasses = new HashSet<Class>();
    /**
     * memberApiClasses 中接口使用的签名配置
     */
    public static SignatureConfig memberCredentials;
    /**
     * 其他接口使用的签名配置
     */
    public static SignatureConfig defaultCredentials;

    /**
     * RequestTask reads this: 1 sends signedQuery as a GET and 2 posts it as a form; any other
     * value sends nothing and the request receives a null response.
     */
    public int httpMethod;
    public String signedQuery;
    public String url;
    public EventChannel channel = EventActivity.rootChannel;
    protected String resultKey;

    static {
        // 初始化
        memberApiClasses.add(DepositOrderCreateRequest.class);
        memberApiClasses.add(MemberGetTask.class);
        memberApiClasses.add(IposBuyOrderTask.class);
        memberApiClasses.add(WithdrawOrderCreateRequest.class);
        memberApiClasses.add(QuickWithdrawCreditCardQueryTask.class);
        memberApiClasses.add(QuickWithdrawOrderCreateTask.class);
        memberApiClasses.add(TransferOrderCreateRequest.class);
        memberApiClasses.add(MobileAttributionGetTask.class);
        memberApiClasses.add(MobileOrderCreateTask.class);
        memberApiClasses.add(RateConsultRequest.class);
        memberApiClasses.add(QuickWithdrawCreditCardAddTask.class);
        memberApiClasses.add(CreditCardDeleteRequest.class);
        memberApiClasses.add(MemberSendCardCodeTask.class);
        memberApiClasses.add(MemberQueryByRecommendCodeTask.class);
        memberApiClasses.add(MemberActiveByRecommendCodeTask.class);
        memberApiClasses.add(MerchantGatheringAccountGetTask.class);
        memberApiClasses.add(MerchantGatheringAccountOpenTask.class);
    }

    /**
     * The current session's access token goes in first, so an entry keyed access_token replaces
     * it; with no AppSession.current the token is null, and buildQuery later sends it as an empty
     * value.
     */
    public static Bundle buildBundle(Context context, String[][] entries) {
        Bundle params = new Bundle();
        params.putString("access_token", AppSession.current == null ? null : AppSession.current.accessToken);
        for (String[] e : entries) {
            params.putString(e[0], e[1]);
        }
        return params;
    }

    /**
     * Prefers result_code_msg and falls back to result_message; the empty string is returned only
     * for a null response, while a response with neither key yields null.
     */
    public static String getResultMessage(Map<String, Object> response) {
        String message = "";
        if (response != null) {
            message = (String) response.get("result_code_msg");
            if (message == null)
                message = (String) response.get("result_message");
        }
        return message;
    }

    public void prepareSignature(Bundle params, String method) {
        String accessToken = params.getString("access_token");
        params.remove("signSecrect");
        String appKey = null;
        String signKey = null;
        // Membership is by exact runtime class, so a subclass of a listed class signs with
        // defaultCredentials.
        if (memberApiClasses.contains(this.getClass())) {
            url = memberCredentials.url;
            appKey = memberCredentials.appKey;
            signKey = memberCredentials.signSecret;
        } else {
            url = defaultCredentials.url;
            appKey = defaultCredentials.appKey;
            signKey = defaultCredentials.signSecret;
        }

        ApiParams common = ApiParams.create(accessToken, appKey, "json", method, "md5");
        String[][] entries = buildParams(common, params);
        // buildQuery sends a null value as "", so it runs first and the signature covers what is sent
        String query = HttpUtil.buildQuery(entries);
        TreeMap<String, String> map = SignUtil.toTreeMap(entries);
        String signature = SignUtil.sign(map, signKey);
        // buildQuery starts each pair with "&", so signature ABC and pairs a=1 give
        // "sign=ABC&a=1"; the sign pair itself is not in the signed map.
        signedQuery = "sign=" + signature + query;
    }

    public abstract void onResponse(Map<String, Object> response);

    protected boolean handleError(Map<String, Object> result, int failureCode) {
        // Any result whose success value is not the string "true", a null result included, counts
        // as an error; the failure event carries the result, which may be null.
        boolean error = result == null || !"true".equals(result.get("success"));
        if (error)
            channel.send(failureCode, result);

        return error;
    }

    protected String[][] buildParams(ApiParams session, Bundle params) {
        return session.toParams();
    }

    protected Map<String, Object> extractResult(Map<String, Object> response) {
        Map<String, Object> result = null;
        // A missing response or result key sends event 514 with no data and returns null, so the
        // caller's handleError then sends its failure event as well: two events for one failure.
        if (response == null || !response.containsKey(resultKey)) {
            channel.send(514, null);
        } else {
            result = (Map<String, Object>) response.get(resultKey);
        }
        return result;
    }
}
