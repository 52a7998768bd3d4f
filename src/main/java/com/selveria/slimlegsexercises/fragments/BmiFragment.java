/*
 * Computes body mass index from the typed height in centimetres and weight in kilograms when the
 * done button is pressed, then shows the value and a weight category. The click handler first
 * checks that age, height and weight are filled in and then that each is positive. It shows a
 * toast and stops at the first problem. Age is validated but takes no part in the formula.
 */
package com.selveria.slimlegsexercises.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selveria.slimlegsexercises.R;
import com.selveria.slimlegsexercises.util.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;

public class BmiFragment extends Fragment {

    // Reads the text of a numeric EditText and converts it to a floating-point number.
    private Double readDouble(int valueId, View rootView) {
        EditText editText = (EditText) rootView.findViewById(valueId);
        return Double.valueOf(editText.getText().toString());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.bmi_fragment, container, false);

        TextView bmiTV = (TextView) rootView.findViewById(R.id.bmi_index);
        final EditText ageED = (EditText) rootView.findViewById(R.id.edAge);
        final EditText weightED = (EditText) rootView.findViewById(R.id.edWeight);
        final EditText heightED = (EditText) rootView.findViewById(R.id.edHeight);
        FloatingActionButton calBMIFAB = (FloatingActionButton) rootView.findViewById(R.id.btDone);
        final TextView typeTV = (TextView) rootView.findViewById(R.id.calc_tv_type);

        calBMIFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category label is made visible on every press, even when validation then
                // stops.
                if (typeTV != null) {
                    typeTV.setVisibility(View.VISIBLE);
                }

                AppUtils.hideKeyboard(getActivity());

                // Fields are trimmed first, so one holding only spaces counts as empty; checks run
                // in age, height, weight order and only the first missing field is reported.
                if (ageED.getText().toString().trim().length() <= 0) {
                    Toast.makeText(getActivity(), "Please enter your Age", Toast.LENGTH_SHORT).show();
                } else if (heightED.getText().toString().trim().length() <= 0) {
                    Toast.makeText(getActivity(), "Please enter your Height", Toast.LENGTH_SHORT).show();
                } else if (weightED.getText().toString().trim().length() <= 0) {
                    Toast.makeText(getActivity(), "Please enter your Weight", Toast.LENGTH_SHORT).show();
                } else {
                    Double weightInKG = readDouble(R.id.edWeight, rootView);
                    Double heightInCM = readDouble(R.id.edHeight, rootView);
                    Double bmiIndex, heightInMeter;
                    String result = "";
                    // Age is parsed as an integer, unlike height and weight, and only its sign is
                    // checked.
                    Integer ageInYr = Integer.valueOf(((EditText) rootView.findViewById(R.id.edAge)).getText().toString());
                    if (ageInYr <= 0) {
                        Toast.makeText(getActivity(), "Your Age is invalid", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (heightInCM <= 0) {
                        Toast.makeText(getActivity(), "Your Height is invalid", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (weightInKG <= 0) {
                        Toast.makeText(getActivity(), "Your Weight is invalid", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Height is converted to metres and squared: 170 cm and 65 kg give 65 / 2.89,
                    // about 22.49.
                    heightInMeter = heightInCM / 100.0;
                    bmiIndex = weightInKG / Math.pow(heightInMeter, 2);
                    // Bands are tested upward with strict less-than, so exactly 25 falls into Over
                    // Weight and 22.49 into Normal.
                    if (bmiIndex < 20) {
                        typeTV.setTextColor(Color.parseColor("#af3ce3"));
                        result = "Under Weight";
                    } else if (bmiIndex < 25) {
                        typeTV.setTextColor(Color.BLUE);
                        result = "Normal";
                    } else if (bmiIndex < 30) {
                        typeTV.setTextColor(Color.parseColor("#df6b0a"));
                        result = "Over Weight";
                    } else {
                        typeTV.setTextColor(Color.RED);
                        result = "Obese";
                    }

                    if (bmiTV != null) {
                        // The pattern keeps at most two decimals and drops trailing zeros, so
                        // 22.4913 shows as 22.49 and 25.0 as 25.
                        DecimalFormat formatter = new DecimalFormat("##.##");

                        bmiTV.setText(formatter.format(bmiIndex));
                    }

                    if (typeTV != null) {
                        typeTV.setText(result);
                    }
                }
            }
        });

        return rootView;
    }
}
