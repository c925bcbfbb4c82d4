package com.selravik.mpsfuel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class MixCalculatorTest extends AppTestBase {

    @Test
    public void showsGasAndEthanolToAddForTheTankLevel() {
        setUpApp();
        FuelCalculator calculator = start(FuelCalculator.class);
        assertEquals("Petrol", ((TextView) calculator.findViewById(R.id.GasAddText)).getText().toString());
        assertEquals("", ((TextView) calculator.findViewById(R.id.GasAddValue)).getText().toString());
    }
}
