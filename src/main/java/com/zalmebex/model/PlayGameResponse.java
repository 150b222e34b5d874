package com.zalmebex.model;

/**
 * Reply to add_bid and add_jodi_bid. It carries only the status and message of BaseResponse.
 */
public class PlayGameResponse extends BaseResponse {
}
