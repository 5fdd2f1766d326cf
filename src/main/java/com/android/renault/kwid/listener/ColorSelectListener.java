package com.android.renault.kwid.listener;

/**
 * Told which colour swatch was picked; the swatch adapters cast their context to it.
 */
public interface ColorSelectListener {
    void onColorSelected(int position);
}
