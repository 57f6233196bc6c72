/*
 * Shared string constants: a service base address, an endpoint path, one method name and three
 * table names, readable without an instance.
 */
package com.briveto.customer;

public class AppConstants {

    public static final String DOMAIN_NAME="http://www.callcenter.example:92";
    public static final String END_POINT="/Service.asmx";
    public static final String FEED_BACK_ON_PHONE="FeedBackOnPhone";
    public static final String MODEL_MASTER_TABLE_NAME="ModelTable";
    public static final String PENDING_REASON_TABLE_NAME="PReasonTable";
    public static final String ACTION_MASTER_TABLE_NAME="ActionTable";


}
