/*
 * Cruise tab handler. It unlocks the tab, switches the activity to greenFuel, sets cruiseMode on
 * and accelMode off, recolors the buttons, and shows the % unit with the cruise dial image.
 */
package com.mivirex.powerpro;

import android.view.View;

class CruiseFuelClickListener implements View.OnClickListener
{
    final FuelTuner fragment;

    @Override
    public void onClick(View view)
    {
        fragment.locked = false;
        fragment.selectedLabel.setText("Cruise Fuel");
        fragment.activity.setMode("greenFuel");
        fragment.cruiseMode = true;
        fragment.accelMode = false;
        fragment.updateFuelButtons(fragment.cruiseMode, fragment.accelMode);
        fragment.unitLabel.setText("%");
        fragment.dialImage.setImageResource(R.drawable.ft_dial_ios);
    }
    
    CruiseFuelClickListener(FuelTuner f)
    {
        this.fragment = f;
    }
}
