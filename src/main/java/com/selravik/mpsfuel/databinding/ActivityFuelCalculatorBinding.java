/*
 * Holds typed references to the views of the fuel calculator activity layout, so callers can reach
 * them as fields instead of looking each one up by id. A caller either inflates the layout through
 * one of the inflate methods or hands an already built root to bind. Both paths end in bind, which
 * finds each view under the root and passes them all to the private constructor. The resulting
 * object never changes: every reference is final and assigned once. If any expected view is
 * absent, bind throws instead of returning a partly filled binding, so every instance that exists
 * has all of its fields set.
 */
package com.selravik.mpsfuel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.selravik.mpsfuel.R;

/**
 * Binding class: ActivityFuelCalculatorBinding
 */
public final class ActivityFuelCalculatorBinding implements ViewBinding {
	/**
	 * The scroll view at the top of the layout. It is kept private and exposed only through
	 * getRoot, which meets the ViewBinding contract, so generic code can reach the whole tree
	 * without knowing this class.
	 */
	@NonNull
	private final ScrollView rootView;
	
	@NonNull
	public final ConstraintLayout ActualEthanolRealMixHeaderRow;
	
	@NonNull
	public final ConstraintLayout ActualEthanolRealMixSliderRow;
	
	@NonNull
	public final ConstraintLayout ActualFuelHeaderRow;
	
	@NonNull
	public final TextView ActualFuelHeaderText;
	
	@NonNull
	public final ConstraintLayout ActualFuelLevelButtonRow;
	
	@NonNull
	public final Button ActualFuelLevelMinusButton;
	
	@NonNull
	public final Button ActualFuelLevelPlusButton;
	
	@NonNull
	public final SeekBar ActualFuelLevelSlider;
	
	@NonNull
	public final ConstraintLayout ActualFuelLevelSliderRow;
	
	@NonNull
	public final ConstraintLayout ActualFuelLevelValuesRow;
	
	@NonNull
	public final TextView CurrentEthanolRealContentHeaderText;
	
	@NonNull
	public final TextView CurrentEthanolRealContentHeaderValue;
	
	@NonNull
	public final SeekBar CurrentEthanolRealMixSlider;
	
	@NonNull
	public final TextView EthanolAddText;
	
	@NonNull
	public final TextView EthanolAddValue;
	
	@NonNull
	public final TextView FuelActualLevelValuePercent;
	
	@NonNull
	public final TextView FuelActualLevelValueText;
	
	@NonNull
	public final ConstraintLayout FuelAliasRow;
	
	@NonNull
	public final ConstraintLayout FuelQuantityToFillRow;
	
	@NonNull
	public final TextView GasAddText;
	
	@NonNull
	public final TextView GasAddValue;
	
	@NonNull
	public final ConstraintLayout MessageRow;
	
	@NonNull
	public final TextView MessageText;
	
	@NonNull
	public final TextView PartialFillLevelShowText;
	
	@NonNull
	public final SeekBar PartialFuelFillLevelSlider;
	
	@NonNull
	public final ConstraintLayout PartialFuelFillLevelTextRow;
	
	@NonNull
	public final ConstraintLayout PartialFuelLevelButtonRow;
	
	@NonNull
	public final Button PartialFuelLevelMinusButton;
	
	@NonNull
	public final Button PartialFuelLevelPlusButton;
	
	/**
	 * Declared as a TableRow while the neighbouring partial fill rows are ConstraintLayouts. The
	 * field, the constructor parameter and the local in bind must all use the same widget type as
	 * the layout element, or the typed lookup fails.
	 */
	@NonNull
	public final TableRow PartialFuelLevelSliderRow;
	
	@NonNull
	public final TableRow SeasonRow;
	
	@NonNull
	public final TextView SeasonText;
	
	@NonNull
	public final TableRow TankCapacityRow;
	
	/**
	 * Filled from the id Tank_capacityText, not from an id matching this field's name. Renaming
	 * either one does not rename the other.
	 */
	@NonNull
	public final TextView TankCapacityText;
	
	@NonNull
	public final TableRow TargetFuelMixRow;
	
	/**
	 * Filled from the id Target_MixText, so the field name and the layout id differ here as well.
	 */
	@NonNull
	public final TextView TargetMixText;
	
	@NonNull
	public final TableRow VehicleRow;
	
	@NonNull
	public final TextView VehicleText;
	
	/**
	 * A Google Mobile Ads banner view. It is required like every other field, so a layout variant
	 * without it makes bind throw rather than leaving this field empty.
	 */
	@NonNull
	public final AdView adView;
	
	/**
	 * Comes from the snake_case id app_logo. The lower-case ids in the layout become camelCase
	 * names here, while the capitalised ids keep their spelling.
	 */
	@NonNull
	public final ImageView appLogo;
	
	@NonNull
	public final TableLayout cellsFuelCalculator;
	
	@NonNull
	public final Button fuelFillReadyButton;
	
	@NonNull
	public final Button setCurrentMixButton;
	
	@NonNull
	public final TextView textFuelCalculator;
	
	@NonNull
	public final Button updateAvailableButton;
	
	/**
	 * Private, so instances come only from bind, which passes a non-null view for every parameter.
	 * Many parameters share a type, such as TextView, Button or ConstraintLayout. Swapping two of
	 * them in bind's call would still compile but would bind the wrong view, so keep that call in
	 * the same order as this list.
	 */
	private ActivityFuelCalculatorBinding(@NonNull ScrollView rootView, @NonNull
			ConstraintLayout ActualEthanolRealMixHeaderRow, @NonNull ConstraintLayout ActualEthanolRealMixSliderRow,
			@NonNull ConstraintLayout ActualFuelHeaderRow, @NonNull TextView ActualFuelHeaderText, @NonNull
			ConstraintLayout ActualFuelLevelButtonRow, @NonNull Button ActualFuelLevelMinusButton, @NonNull
			Button ActualFuelLevelPlusButton, @NonNull SeekBar ActualFuelLevelSlider, @NonNull
			ConstraintLayout ActualFuelLevelSliderRow, @NonNull ConstraintLayout ActualFuelLevelValuesRow, @NonNull
			TextView CurrentEthanolRealContentHeaderText, @NonNull TextView CurrentEthanolRealContentHeaderValue,
			@NonNull SeekBar CurrentEthanolRealMixSlider, @NonNull TextView EthanolAddText, @NonNull
			TextView EthanolAddValue, @NonNull TextView FuelActualLevelValuePercent, @NonNull
			TextView FuelActualLevelValueText, @NonNull ConstraintLayout FuelAliasRow, @NonNull
			ConstraintLayout FuelQuantityToFillRow, @NonNull TextView GasAddText, @NonNull TextView GasAddValue, @NonNull
			ConstraintLayout MessageRow, @NonNull TextView MessageText, @NonNull TextView PartialFillLevelShowText,
			@NonNull SeekBar PartialFuelFillLevelSlider, @NonNull ConstraintLayout PartialFuelFillLevelTextRow,
			@NonNull ConstraintLayout PartialFuelLevelButtonRow, @NonNull Button PartialFuelLevelMinusButton, @NonNull
			Button PartialFuelLevelPlusButton, @NonNull TableRow PartialFuelLevelSliderRow, @NonNull
			TableRow SeasonRow, @NonNull TextView SeasonText, @NonNull TableRow TankCapacityRow,
			@NonNull TextView TankCapacityText, @NonNull TableRow TargetFuelMixRow, @NonNull TextView TargetMixText,
			@NonNull TableRow VehicleRow, @NonNull TextView VehicleText, @NonNull AdView adView, @NonNull
			ImageView appLogo, @NonNull TableLayout cellsFuelCalculator, @NonNull Button fuelFillReadyButton, @NonNull
			Button setCurrentMixButton, @NonNull TextView textFuelCalculator, @NonNull Button updateAvailableButton) {
		// Plain assignments with no checks or copies. Each field refers to the same view object
		// that sits in the inflated tree, so changes made through a field show up on screen.
		this.rootView = rootView;
		this.ActualEthanolRealMixHeaderRow = ActualEthanolRealMixHeaderRow;
		this.ActualEthanolRealMixSliderRow = ActualEthanolRealMixSliderRow;
		this.ActualFuelHeaderRow = ActualFuelHeaderRow;
		this.ActualFuelHeaderText = ActualFuelHeaderText;
		this.ActualFuelLevelButtonRow = ActualFuelLevelButtonRow;
		this.ActualFuelLevelMinusButton = ActualFuelLevelMinusButton;
		this.ActualFuelLevelPlusButton = ActualFuelLevelPlusButton;
		this.ActualFuelLevelSlider = ActualFuelLevelSlider;
		this.ActualFuelLevelSliderRow = ActualFuelLevelSliderRow;
		this.ActualFuelLevelValuesRow = ActualFuelLevelValuesRow;
		this.CurrentEthanolRealContentHeaderText = CurrentEthanolRealContentHeaderText;
		this.CurrentEthanolRealContentHeaderValue = CurrentEthanolRealContentHeaderValue;
		this.CurrentEthanolRealMixSlider = CurrentEthanolRealMixSlider;
		this.EthanolAddText = EthanolAddText;
		this.EthanolAddValue = EthanolAddValue;
		this.FuelActualLevelValuePercent = FuelActualLevelValuePercent;
		this.FuelActualLevelValueText = FuelActualLevelValueText;
		this.FuelAliasRow = FuelAliasRow;
		this.FuelQuantityToFillRow = FuelQuantityToFillRow;
		this.GasAddText = GasAddText;
		this.GasAddValue = GasAddValue;
		this.MessageRow = MessageRow;
		this.MessageText = MessageText;
		this.PartialFillLevelShowText = PartialFillLevelShowText;
		this.PartialFuelFillLevelSlider = PartialFuelFillLevelSlider;
		this.PartialFuelFillLevelTextRow = PartialFuelFillLevelTextRow;
		this.PartialFuelLevelButtonRow = PartialFuelLevelButtonRow;
		this.PartialFuelLevelMinusButton = PartialFuelLevelMinusButton;
		this.PartialFuelLevelPlusButton = PartialFuelLevelPlusButton;
		this.PartialFuelLevelSliderRow = PartialFuelLevelSliderRow;
		this.SeasonRow = SeasonRow;
		this.SeasonText = SeasonText;
		this.TankCapacityRow = TankCapacityRow;
		this.TankCapacityText = TankCapacityText;
		this.TargetFuelMixRow = TargetFuelMixRow;
		this.TargetMixText = TargetMixText;
		this.VehicleRow = VehicleRow;
		this.VehicleText = VehicleText;
		this.adView = adView;
		this.appLogo = appLogo;
		this.cellsFuelCalculator = cellsFuelCalculator;
		this.fuelFillReadyButton = fuelFillReadyButton;
		this.setCurrentMixButton = setCurrentMixButton;
		this.textFuelCalculator = textFuelCalculator;
		this.updateAvailableButton = updateAvailableButton;
	}
	
	@Override
	@NonNull
	public ScrollView getRoot() {
		// Returns the same ScrollView instance on every call. It is typed more narrowly than View,
		// so callers get the scroll container without a cast.
		return rootView;
	}
	
	@NonNull
	public static ActivityFuelCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses a null parent and no attaching, so the root is built on its own and the caller is
		// responsible for placing it in a window or container.
		return inflate(inflater, null, false);
	}
	
	/**
	 * Inflates activity_fuel_calculator and binds it. The parent may be null only when
	 * attachToParent is false. With attachToParent true and a null parent, the addView call below
	 * throws a NullPointerException.
	 */
	@NonNull
	public static ActivityFuelCalculatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Always passes false, so the inflater returns the layout root itself rather than the
		// parent. The parent is still passed so that the root's layout params are made for that
		// container type.
		View root = inflater.inflate(R.layout.activity_fuel_calculator, parent, false);
		if (attachToParent) {
			// Attaching by hand after inflation keeps root pointing at the ScrollView, which bind
			// needs for its cast.
			parent.addView(root);
		}
		// bind can still throw here if the inflated layout lacks any expected view.
		return bind(root);
	}
	
	/**
	 * Works on any tree that is already built, as long as it is rooted at a ScrollView. Lookups
	 * run in a fixed order and stop at the first missing view. When several views are absent, only
	 * the earliest one in this sequence is reported.
	 */
	@NonNull
	public static ActivityFuelCalculatorBinding bind(@NonNull View rootView) {
		// A missing view breaks out of the block, leaving its id for the error below.
		int id;
		// Each step stores the id before looking it up, so at any break the variable holds exactly
		// the id that failed. If those two statements were swapped, the error would name the
		// previously found view instead.
		missingId: {
			id = R.id.ActualEthanolRealMixHeaderRow;
			// findChildViewById searches under rootView and returns null when nothing has the id.
			// Its result is cast to the local's declared type. An id that belongs to a different
			// kind of widget therefore throws ClassCastException here instead of breaking out of
			// the block.
			ConstraintLayout ActualEthanolRealMixHeaderRow = ViewBindings.findChildViewById(rootView, id);
			if (ActualEthanolRealMixHeaderRow == null) {
				break missingId;
			}
			
			id = R.id.ActualEthanolRealMixSliderRow;
			ConstraintLayout ActualEthanolRealMixSliderRow = ViewBindings.findChildViewById(rootView, id);
			if (ActualEthanolRealMixSliderRow == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelHeaderRow;
			ConstraintLayout ActualFuelHeaderRow = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelHeaderRow == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelHeaderText;
			TextView ActualFuelHeaderText = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelHeaderText == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelLevelButtonRow;
			ConstraintLayout ActualFuelLevelButtonRow = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelLevelButtonRow == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelLevelMinusButton;
			Button ActualFuelLevelMinusButton = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelLevelMinusButton == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelLevelPlusButton;
			Button ActualFuelLevelPlusButton = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelLevelPlusButton == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelLevelSlider;
			SeekBar ActualFuelLevelSlider = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelLevelSlider == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelLevelSliderRow;
			ConstraintLayout ActualFuelLevelSliderRow = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelLevelSliderRow == null) {
				break missingId;
			}
			
			id = R.id.ActualFuelLevelValuesRow;
			ConstraintLayout ActualFuelLevelValuesRow = ViewBindings.findChildViewById(rootView, id);
			if (ActualFuelLevelValuesRow == null) {
				break missingId;
			}
			
			id = R.id.CurrentEthanolRealContentHeaderText;
			TextView CurrentEthanolRealContentHeaderText = ViewBindings.findChildViewById(rootView, id);
			if (CurrentEthanolRealContentHeaderText == null) {
				break missingId;
			}
			
			id = R.id.CurrentEthanolRealContentHeaderValue;
			TextView CurrentEthanolRealContentHeaderValue = ViewBindings.findChildViewById(rootView, id);
			if (CurrentEthanolRealContentHeaderValue == null) {
				break missingId;
			}
			
			id = R.id.CurrentEthanolRealMixSlider;
			SeekBar CurrentEthanolRealMixSlider = ViewBindings.findChildViewById(rootView, id);
			if (CurrentEthanolRealMixSlider == null) {
				break missingId;
			}
			
			id = R.id.EthanolAddText;
			TextView EthanolAddText = ViewBindings.findChildViewById(rootView, id);
			if (EthanolAddText == null) {
				break missingId;
			}
			
			id = R.id.EthanolAddValue;
			TextView EthanolAddValue = ViewBindings.findChildViewById(rootView, id);
			if (EthanolAddValue == null) {
				break missingId;
			}
			
			id = R.id.FuelActualLevelValuePercent;
			TextView FuelActualLevelValuePercent = ViewBindings.findChildViewById(rootView, id);
			if (FuelActualLevelValuePercent == null) {
				break missingId;
			}
			
			id = R.id.FuelActualLevelValueText;
			TextView FuelActualLevelValueText = ViewBindings.findChildViewById(rootView, id);
			if (FuelActualLevelValueText == null) {
				break missingId;
			}
			
			id = R.id.FuelAliasRow;
			ConstraintLayout FuelAliasRow = ViewBindings.findChildViewById(rootView, id);
			if (FuelAliasRow == null) {
				break missingId;
			}
			
			id = R.id.FuelQuantityToFillRow;
			ConstraintLayout FuelQuantityToFillRow = ViewBindings.findChildViewById(rootView, id);
			if (FuelQuantityToFillRow == null) {
				break missingId;
			}
			
			id = R.id.GasAddText;
			TextView GasAddText = ViewBindings.findChildViewById(rootView, id);
			if (GasAddText == null) {
				break missingId;
			}
			
			id = R.id.GasAddValue;
			TextView GasAddValue = ViewBindings.findChildViewById(rootView, id);
			if (GasAddValue == null) {
				break missingId;
			}
			
			id = R.id.MessageRow;
			ConstraintLayout MessageRow = ViewBindings.findChildViewById(rootView, id);
			if (MessageRow == null) {
				break missingId;
			}
			
			id = R.id.MessageText;
			TextView MessageText = ViewBindings.findChildViewById(rootView, id);
			if (MessageText == null) {
				break missingId;
			}
			
			id = R.id.PartialFillLevelShowText;
			TextView PartialFillLevelShowText = ViewBindings.findChildViewById(rootView, id);
			if (PartialFillLevelShowText == null) {
				break missingId;
			}
			
			// Only the presence of each view is checked here, for sliders as for the rest. A found
			// SeekBar is bound with whatever range and progress the layout gave it.
			id = R.id.PartialFuelFillLevelSlider;
			SeekBar PartialFuelFillLevelSlider = ViewBindings.findChildViewById(rootView, id);
			if (PartialFuelFillLevelSlider == null) {
				break missingId;
			}
			
			id = R.id.PartialFuelFillLevelTextRow;
			ConstraintLayout PartialFuelFillLevelTextRow = ViewBindings.findChildViewById(rootView, id);
			if (PartialFuelFillLevelTextRow == null) {
				break missingId;
			}
			
			id = R.id.PartialFuelLevelButtonRow;
			ConstraintLayout PartialFuelLevelButtonRow = ViewBindings.findChildViewById(rootView, id);
			if (PartialFuelLevelButtonRow == null) {
				break missingId;
			}
			
			id = R.id.PartialFuelLevelMinusButton;
			Button PartialFuelLevelMinusButton = ViewBindings.findChildViewById(rootView, id);
			if (PartialFuelLevelMinusButton == null) {
				break missingId;
			}
			
			id = R.id.PartialFuelLevelPlusButton;
			Button PartialFuelLevelPlusButton = ViewBindings.findChildViewById(rootView, id);
			if (PartialFuelLevelPlusButton == null) {
				break missingId;
			}
			
			// Looked up as a TableRow, matching its field. Changing the row's element type in the
			// layout means changing the type here, in the constructor and in the field together.
			id = R.id.PartialFuelLevelSliderRow;
			TableRow PartialFuelLevelSliderRow = ViewBindings.findChildViewById(rootView, id);
			if (PartialFuelLevelSliderRow == null) {
				break missingId;
			}
			
			id = R.id.SeasonRow;
			TableRow SeasonRow = ViewBindings.findChildViewById(rootView, id);
			if (SeasonRow == null) {
				break missingId;
			}
			
			id = R.id.SeasonText;
			TextView SeasonText = ViewBindings.findChildViewById(rootView, id);
			if (SeasonText == null) {
				break missingId;
			}
			
			id = R.id.TankCapacityRow;
			TableRow TankCapacityRow = ViewBindings.findChildViewById(rootView, id);
			if (TankCapacityRow == null) {
				break missingId;
			}
			
			// This lookup is the only link between the Tank_capacityText id and the
			// TankCapacityText field and local.
			id = R.id.Tank_capacityText;
			TextView TankCapacityText = ViewBindings.findChildViewById(rootView, id);
			if (TankCapacityText == null) {
				break missingId;
			}
			
			id = R.id.TargetFuelMixRow;
			TableRow TargetFuelMixRow = ViewBindings.findChildViewById(rootView, id);
			if (TargetFuelMixRow == null) {
				break missingId;
			}
			
			// This lookup is likewise the only link between the Target_MixText id and the
			// TargetMixText field.
			id = R.id.Target_MixText;
			TextView TargetMixText = ViewBindings.findChildViewById(rootView, id);
			if (TargetMixText == null) {
				break missingId;
			}
			
			id = R.id.VehicleRow;
			TableRow VehicleRow = ViewBindings.findChildViewById(rootView, id);
			if (VehicleRow == null) {
				break missingId;
			}
			
			id = R.id.VehicleText;
			TextView VehicleText = ViewBindings.findChildViewById(rootView, id);
			if (VehicleText == null) {
				break missingId;
			}
			
			// The banner view is looked up like any other view. Its absence stops binding just as
			// a missing text or row would.
			id = R.id.adView;
			AdView adView = ViewBindings.findChildViewById(rootView, id);
			if (adView == null) {
				break missingId;
			}
			
			// The local is named appLogo while the id is app_logo. Snake_case ids keep their
			// spelling in R.id and take camelCase names in this class.
			id = R.id.app_logo;
			ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
			if (appLogo == null) {
				break missingId;
			}
			
			id = R.id.cells_fuel_calculator;
			TableLayout cellsFuelCalculator = ViewBindings.findChildViewById(rootView, id);
			if (cellsFuelCalculator == null) {
				break missingId;
			}
			
			id = R.id.fuel_fill_ready_button;
			Button fuelFillReadyButton = ViewBindings.findChildViewById(rootView, id);
			if (fuelFillReadyButton == null) {
				break missingId;
			}
			
			id = R.id.set_current_mix_button;
			Button setCurrentMixButton = ViewBindings.findChildViewById(rootView, id);
			if (setCurrentMixButton == null) {
				break missingId;
			}
			
			id = R.id.text_fuel_calculator;
			TextView textFuelCalculator = ViewBindings.findChildViewById(rootView, id);
			if (textFuelCalculator == null) {
				break missingId;
			}
			
			// This is the last lookup. Getting past it means every view in the sequence was found.
			id = R.id.update_available_button;
			Button updateAvailableButton = ViewBindings.findChildViewById(rootView, id);
			if (updateAvailableButton == null) {
				break missingId;
			}
			
			// This is the only return path, reached only when no lookup broke out, so every
			// argument is non-null. The cast of rootView to ScrollView runs after all the child
			// lookups. A root of any other type throws ClassCastException even when every child
			// was found.
			return new ActivityFuelCalculatorBinding((ScrollView) rootView, ActualEthanolRealMixHeaderRow,
					ActualEthanolRealMixSliderRow, ActualFuelHeaderRow, ActualFuelHeaderText,
					ActualFuelLevelButtonRow, ActualFuelLevelMinusButton, ActualFuelLevelPlusButton,
					ActualFuelLevelSlider, ActualFuelLevelSliderRow, ActualFuelLevelValuesRow,
					CurrentEthanolRealContentHeaderText, CurrentEthanolRealContentHeaderValue,
					CurrentEthanolRealMixSlider, EthanolAddText, EthanolAddValue, FuelActualLevelValuePercent,
					FuelActualLevelValueText, FuelAliasRow, FuelQuantityToFillRow, GasAddText, GasAddValue,
					MessageRow, MessageText, PartialFillLevelShowText, PartialFuelFillLevelSlider,
					PartialFuelFillLevelTextRow, PartialFuelLevelButtonRow, PartialFuelLevelMinusButton,
					PartialFuelLevelPlusButton, PartialFuelLevelSliderRow, SeasonRow, SeasonText, TankCapacityRow,
					TankCapacityText, TargetFuelMixRow, TargetMixText, VehicleRow, VehicleText, adView, appLogo,
					cellsFuelCalculator, fuelFillReadyButton, setCurrentMixButton, textFuelCalculator,
					updateAvailableButton);
		}
		// Reached only through a break. getResourceName turns the stored numeric id into its full
		// "package:type/entry" name, so an absent MessageText, for example, is reported by its
		// resource name rather than as a bare integer.
		String missingId = rootView.getResources().getResourceName(id);
		// Throwing at bind time makes a layout mismatch fail at once, where the binding is
		// created, instead of later when a field holding null would be used.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
