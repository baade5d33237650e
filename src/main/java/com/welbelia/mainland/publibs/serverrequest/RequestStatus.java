package com.welbelia.mainland.publibs.serverrequest;

/**
 * 返回数据的状态码（StateList 中的一项），Gson 按 StateCode / StateMsg 填入。<br>
 * The mainland code's name for the status entry that RequestStatus1 already describes: it takes its
 * fields, getters and the named codes from there.
 */
public class RequestStatus extends RequestStatus1 {
}
