package com.android.renault.kwid.utills;

/**
 * Reports the position of the drawer row that was chosen.
 */
public interface IndexCallback {
    void onIndexChanged(int index);
}
