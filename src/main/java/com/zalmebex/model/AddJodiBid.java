package com.zalmebex.model;

/**
 * Request body for placing jodi bids. Same shape as AddBid: the user, the vendor, the play time
 * ("open" or "close") and the bids, each a two-digit jodi number with its points.
 */
public class AddJodiBid extends AddBid {
}
