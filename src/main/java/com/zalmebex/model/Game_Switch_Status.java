package com.zalmebex.model;

/**
 * Whether the game is on: status "1" when bids can be played, "0" when it is switched off, with
 * the message to show. It carries no "data".
 */
public class Game_Switch_Status extends BaseResponse {
}
