/*
 * Holds a final reference to a SettingActivity given at construction.
 */
package com.melnetor.selfie;

class ActivityHolder {
    final SettingActivity activity;

    ActivityHolder(SettingActivity activity) {
        this.activity = activity;
    }
}
