/*
 * Maps each login environment to a pair of URLs: the login page URL and the mobile API URL. A
 * static table gives each ENV value its page URL, and build(ENV) pairs that page URL with the
 * matching API URL in a new Environment. build(String) works the other way: it turns a page URL
 * back into an ENV and then calls build(ENV). Page and API URLs for one environment must be kept
 * in step in both places.
 */
package com.pelvivio.passport.env;

import android.text.TextUtils;

import com.pelvivio.passport.ActivePassport;

import java.util.HashMap;
import java.util.Map;

/**
 * See {@link Environment}
 * 集中项目所有环境 并做相关映射处理
 **/
public class Environments {

    /**
     * 生产环境域名/页面域名、接口域名
     */
    public static final String API_PRODUCTION_URL =
            "https://login.example";

    /**
     * PINT环境域名/页面
     */
    public static final String API_PINT_URL =
            "https://login-pint.example";

    /**
     * INT环境域名/页面
     */
    public static final String API_INT_URL =
            "https://login-int.example";

    /**
     * QA环境域名/页面 (QA points at the local stand-in server)
     */
    public static final String API_QA_URL =
            "http://localhost:8765/passport/login";

    /**
     * REG环境域名/页面
     */
    public static final String API_REG_URL =
            "https://login-reg.example";

    /**
     * STAGE环境域名/页面
     */
    public static final String API_STAGE_URL =
            "https://login-stage.example";


    /**
     * 生产环境接口域名接口
     */
    private static final String MOBILE_PROD =
            "https://mobile.example";

    /**
     * PINT环境域名接口
     */
    private static final String MOBILE_PINT =
            "https://mobile-pint.example";

    /**
     * INT环境域名接口
     */
    private static final String MOBILE_INT =
            "https://mobile-int.example";

    /**
     * QA环境域名接口 (local stand-in server)
     */
    private static final String MOBILE_QA =
            "http://localhost:8765/passport/mobile";

    /**
     * REG环境域名接口
     */
    private static final String MOBILE_REG =
            "https://mobile-reg.example";

    /**
     * STAGE环境域名接口
     */
    private static final String MOBILE_STAGE =
            "https://mobile-stage.example";

    /**
     * 环境与URL转换表
     */
    private static Map<ActivePassport.ENV, String> envMap = new HashMap<>();

    static {

        // Only ENV values put in this map can be built; build(ENV) returns null for any value that
        // has no entry here.
        envMap.put(ActivePassport.ENV.PINT, API_PINT_URL);
        envMap.put(ActivePassport.ENV.INT, API_INT_URL);
        envMap.put(ActivePassport.ENV.QA, API_QA_URL);
        envMap.put(ActivePassport.ENV.REG, API_REG_URL);
        envMap.put(ActivePassport.ENV.STAGE, API_STAGE_URL);
        envMap.put(ActivePassport.ENV.PROD, API_PRODUCTION_URL);
    }


    /**
     * URL反向构造环境
     *
     * @param env_url 环境页面URL
     * @return 构造好的环境
     */
    public static Environment build(String env_url) {

        // A null or empty URL gives null rather than falling through to production.
        if (TextUtils.isEmpty(env_url))
            return null;

        ActivePassport.ENV env =
                API_INT_URL.equals(env_url) ?
                        // INT环境地址
                        ActivePassport.ENV.INT :

                        API_PINT_URL.equals(env_url) ?
                                // PINT环境地址
                                ActivePassport.ENV.PINT :

                                API_STAGE_URL.equals(env_url) ?
                                        // Stage环境地址
                                        ActivePassport.ENV.STAGE :

                                        API_REG_URL.equals(env_url) ?
                                                // Reg环境地址
                                                ActivePassport.ENV.REG :

                                                API_QA_URL.equals(env_url) ?
                                                        // Qa环境地址
                                                        ActivePassport.ENV.QA :
                                                        // 其他传入为生产环境，需生产环境
                                                        ActivePassport.ENV.PROD;

        // Sends the resolved ENV through the same path, so the API URL is chosen in one place
        // only.
        return build(env);
    }


    /**
     * Looks up the page URL for the environment, picks the matching mobile API URL and returns
     * both in a new Environment, or returns null when the environment has no map entry.
     */
    public static Environment build(ActivePassport.ENV env) {

        // HashMap allows a null key, so build(null) returns null here instead of throwing.
        if (TextUtils.isEmpty(envMap.get(env)))
            return null;

        String envUrl = envMap.get(env);
        // PROD, and any mapped environment not tested below, keeps the production API URL.
        String apiUrl = MOBILE_PROD;
        if (ActivePassport.ENV.INT == env) {
            apiUrl = MOBILE_INT;
        } else if (ActivePassport.ENV.PINT == env) {
            apiUrl = MOBILE_PINT;
        } else if (ActivePassport.ENV.QA == env) {
            apiUrl = MOBILE_QA;
        } else if (ActivePassport.ENV.REG == env) {
            apiUrl = MOBILE_REG;
        } else if (ActivePassport.ENV.STAGE == env) {
            apiUrl = MOBILE_STAGE;
        }

        // Arguments go in the order page URL, then API URL.
        return new Environment(envUrl, apiUrl);
    }
}
