/*
 * Collects shared constants as fields of an interface, which makes them implicitly public, static
 * and final: intent extra keys, tag strings, integer request codes 100 to 109, two SMS codes and
 * server result values. REQUEST_RESULT_CODE and NICK_NAME_MODIFY share the value 100.
 */
package com.example.lishan.counterfeit.common;

/**
 * 常量
 */
public interface C {
    String INTENT_TITLE = "intent_title";
    String INTENT_INDEX = "intent_index";
    String INTENT_DATA = "intent_data";
    String DELETE_TAG = "delete_tag";
    String MODIFY_TAG = "modify_tag";

    int DEFALUT_DATA_TYPE = 0;

    String MINE_PUBLISH_TAG = "mine_publish_tag";
    String WITHDRAW_TAG = "withdraw_tag";
    String SEARCH_TAG = "search_tag";

    int NICK_NAME_MODIFY = 100;
    int HEADER_MODIFY = 101;
    int BUY_CODE = 102;

    int GET_MEAL = 103;
    int ALL_WORD = 104;
    int ADD_WORD = 105;

    int CONFIG_CODE = 106;

    int EXIT_CASH = 107;

    int SEARCH_PERIOD = 108;
    int LOGIN_OPENID = 109;

    int REQUEST_RESULT_CODE = 100;

    int CODE_SMS = 10;
    int CODE_FORGET = 11;

    int REQUEST_SUCCESS = 1;

    int TOKEN_INVALID = 401;
    int NO_POST_PARAMS = -1;
    /**
     * The largest int; both list request base classes compare a returned list's size against this
     * to decide whether load-more stays enabled.
     */
    int PAGESIZE = Integer.MAX_VALUE;
}
