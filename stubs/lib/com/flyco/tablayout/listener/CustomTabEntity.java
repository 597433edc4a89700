// Replacement of FlycoTabLayout's tab entity interface (support-library build, not served), under the
// obfuscated name the code uses (x6.a_2): what CommonTabLayout shows for one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
