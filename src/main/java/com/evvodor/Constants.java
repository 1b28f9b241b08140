/*
 * Shared constants: the numeric response codes the server returns, the parameter names used as
 * request map keys, and the PAY_ID_GP pay id. SDKAgent and ApiHelper put the FROM, APPID and
 * CHANNELID keys into every common parameter map.
 */
package com.evvodor;

public class Constants {

    public static final class Code {
        /**
         * Same value as CODE_SUCCED; a response carrying it is treated as success.
         */
        public static int CODE_OK = CODE_SUCCED; // ok
    }

    /**
     * Field names for the form and query maps sent to the server; the final ones are also the keys
     * that assembleCommonParam fills.
     */
    public static final class Keys {
        public static String CODE = "code";
        public static String MSG = "msg";
        public static final String FROM = "from";
        public static final String APPID = "appId";
        public static final String ORDERID = "orderId";
        public static final String UID = "userId";
        public static String SERIALNO = "serialNo";
        public static String PINNO = "pinNo";
        public static final String CHANNELID = "channelId";
        public static String SUB_PAYGATE_ID = "subPayGateId";
        public static String OID = "oid";
        public static String SERVICE_ID = "serviceId";
        public static final String SESSION_KEY = "sessionKey";
        public static String PAYINFO = "payInfo";
        public static String AMOUNT = "amount";
        public static String PRODUCT = "product";
        public static String ROLEID = "roleId";
        public static String SERVERID = "serverId";
        public static String EXTRAINFO = "extraInfo";
        public static String EMAIL = "email";
        public static String PWD = "passwd";
        public static String PWD_ENCRYPT = "encrypt";
        public static String DEVICE_ID = "deviceId";
        public static String OLD_PWD = "oldPwd";
        public static String NEW_PWD = "newPwd";
        public static String PLAYER_ID = "playerId";
    }

    public static final int PAY_ID_GP = 1003000;

    /**
     * Response code value that marks success; Code.CODE_OK copies this value.
     */
    public static final int CODE_SUCCED = 100000;
    /**
     * Code 100011, distinct from the success code, so a response carrying it fails the CODE_OK
     * check.
     */
    public static final int CODE_USER_EXIEST = 100011;

}
