/*
 * Lets callers ask the host to swap fragments or start an activity.
 */
package com.zalmebex;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface SwitchFragmnentInterface {

    public void switchFragment(Fragment fragment);
    public void switchAct(Intent intent);



}
