/*
 * Accel tab handler. It unlocks the tab, switches the activity to yellowFuel, sets accelMode on
 * and cruiseMode off, recolors the buttons, and shows the ms unit with the accel dial image.
 */
package com.mivirex.powerpro;

import android.view.View;

class AccelFuelClickListener implements View.OnClickListener
{
    final FuelTuner fragment;

    @Override
    public void onClick(View view)
    {
        fragment.locked = false;
        fragment.selectedLabel.setText("Accel Fuel");
        fragment.activity.setMode("yellowFuel");
        fragment.accelMode = true;
        fragment.cruiseMode = false;
        fragment.updateFuelButtons(fragment.cruiseMode, fragment.accelMode);
        fragment.unitLabel.setText("ms");
        fragment.dialImage.setImageResource(R.drawable.ft_yl_dial_ios);
    }
    
    AccelFuelClickListener(FuelTuner f)
    {
        this.fragment = f;
    }
}
