// Replacement of FlycoTabLayout's CustomTabEntity (support-library build, not served): what
// CommonTabLayout shows for one tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
