/*
 * Callback pair: a state code with a message, or an ActivityResponse with text.
 */
package com.zalverix.sport.android.view;

import com.zalverix.sport.android.a.ActivityResponse;

public interface BaoMingInterface {

    void callback(int state, String msg);

    void callbacked(ActivityResponse activityResponse, String s);
}
