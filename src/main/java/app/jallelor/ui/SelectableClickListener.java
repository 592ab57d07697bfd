/*
 * Handles clicks on a selectable rich option in one of three modes, fixed by which constructor
 * built the listener. Modes 0 and 1 read the current selection from the label or the image, pass
 * the inverted state to FieldViewBinder.applyRichOptionSelection, then report two tracking clicks:
 * one for the label or image that matches the new state and one for the input. Mode 2 flips the
 * container, image and label together, rebinds the image and label through RichOptionInputModel,
 * reports the value, then tracks only the input. The three constructors take the same nine values
 * in different orders.
 */
package app.jallelor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.functional.input.RichOptionInputModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnelor.jallelor.model.BaseInput;
import com.garnelor.jallelor.model.ImageField;
import com.garnelor.jallelor.model.RichOptionField;

import listeners.ClickListener;
import listeners.ValueChangedListener;

public final class SelectableClickListener implements android.view.View.OnClickListener {
    public final LinearLayout container;
    public final SimpleDraweeView image;
    public final TextView label;
    public final ConstraintLayout layout;
    public final TextView descriptionView;
    /**
     * Must be a RichOptionField in every mode, since each branch casts it.
     */
    public final BaseInput input;
    public final ValueChangedListener listener;
    /**
     * In mode 2 a null valueTag suppresses the value report. Modes 0 and 1 pass it to
     * applyRichOptionSelection unchecked.
     */
    public final String valueTag;
    public final ClickListener eventHandler;
    public final int mode; // 0 = RichOption Text, 1 = RichOption Image, otherwise toggled option

    // Constructor for RichOption Text
    public SelectableClickListener(
            TextView label, BaseInput input, LinearLayout container, SimpleDraweeView image,
            String valueTag, ValueChangedListener listener, ConstraintLayout layout,
            TextView descriptionView, ClickListener eventHandler
    ) {
        // The order of parameters alone separates this constructor from the image one: a leading
        // TextView selects mode 0, a leading SimpleDraweeView selects mode 1.
        this.label = label;
        this.input = input;
        this.container = container;
        this.image = image;
        this.valueTag = valueTag;
        this.listener = listener;
        this.layout = layout;
        this.descriptionView = descriptionView;
        this.eventHandler = eventHandler;
        this.mode = 0;
    }

    // Constructor for RichOption Image
    public SelectableClickListener(
            SimpleDraweeView image, BaseInput input, LinearLayout container, TextView label,
            String valueTag, ValueChangedListener listener, ConstraintLayout layout,
            TextView descriptionView, ClickListener eventHandler
    ) {
        this.image = image;
        this.input = input;
        this.container = container;
        this.label = label;
        this.valueTag = valueTag;
        this.listener = listener;
        this.layout = layout;
        this.descriptionView = descriptionView;
        this.eventHandler = eventHandler;
        this.mode = 1;
    }

    // Constructor for a toggled option
    public SelectableClickListener(
            LinearLayout container, SimpleDraweeView image, TextView label,
            ConstraintLayout layout, TextView descriptionView, BaseInput input,
            ValueChangedListener listener, String valueTag, ClickListener eventHandler
    ) {
        // Starting with the LinearLayout is what distinguishes this overload from the other two.
        this.container = container;
        this.image = image;
        this.label = label;
        this.layout = layout;
        this.descriptionView = descriptionView;
        this.input = input;
        this.listener = listener;
        this.valueTag = valueTag;
        this.eventHandler = eventHandler;
        this.mode = 2;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                TextView targetLabel = (TextView) label;
                // The label's state before the click decides the new state: a selected label
                // becomes deselected and an unselected one becomes selected. The label must
                // therefore already show the current selection.
                boolean isSelected = targetLabel.isSelected();
                RichOptionField richOption = (RichOptionField) input;
                LinearLayout targetContainer = (LinearLayout) container;
                SimpleDraweeView targetImage = (SimpleDraweeView) image;

                FieldViewBinder.applyRichOptionSelection(
                        richOption, targetContainer, targetImage,
                        targetLabel, this.valueTag, !isSelected,
                        this.listener, this.layout, this.descriptionView
                );
                // Tracks the label that matches the new state. For example, clicking an unselected
                // label selects it, so getSelectedLabel is tracked, and the next call then tracks
                // the input, giving two reports per click.
                if (!isSelected) {
                    FieldViewBinder.trackFieldClick(richOption.getSelectedLabel(), this.eventHandler, richOption);
                }
                else {
                    FieldViewBinder.trackFieldClick(richOption.getLabel(), this.eventHandler, richOption);
                }
                FieldViewBinder.trackFieldClick(this.input, this.eventHandler, richOption);
                return;
            }

            case 1: {
                SimpleDraweeView targetImage = (SimpleDraweeView) image;
                // Same flow as mode 0, but here the image's selected state, not the label's,
                // decides the toggle.
                boolean isSelected = targetImage.isSelected();
                RichOptionField richOption = (RichOptionField) input;
                LinearLayout targetContainer = (LinearLayout) container;
                TextView targetLabel = (TextView) label;

                FieldViewBinder.applyRichOptionSelection(
                        richOption, targetContainer, targetImage,
                        targetLabel, this.valueTag, !isSelected,
                        this.listener, this.layout, this.descriptionView
                );
                // A newly selected option tracks the selected image, and a newly deselected one
                // tracks the unselected image.
                if (!isSelected) {
                    FieldViewBinder.trackFieldClick(richOption.getSelectedImage(), this.eventHandler, richOption);
                }
                else {
                    FieldViewBinder.trackFieldClick(richOption.getUnselectedImage(), this.eventHandler, richOption);
                }
                FieldViewBinder.trackFieldClick(this.input, this.eventHandler, richOption);
                return;
            }

            default: {
                View view1 = this.container;
                // Only the container's state is read. The image and label are then set to the same
                // value, so all three match afterwards even if they differed before.
                boolean isSelected = !view1.isSelected();
                view1.setSelected(isSelected);

                SimpleDraweeView targetImage = (SimpleDraweeView) image;
                targetImage.setSelected(isSelected);
                TextView targetLabel = (TextView) label;
                targetLabel.setSelected(isSelected);

                RichOptionField richOption = (RichOptionField) input;
                ImageField selectedImage = richOption.getSelectedImage();
                ImageField unselectedImage = richOption.getUnselectedImage();

                // Both image variants and both label variants are passed along with the new state.
                RichOptionInputModel.Companion.bindImageField(this.layout, targetImage, this.descriptionView, isSelected, selectedImage, unselectedImage);
                RichOptionInputModel.Companion.bindLabelField(targetLabel, isSelected, richOption.getSelectedLabel(), richOption.getLabel());

                // Reported as "true" or "false" under the option's id. A null listener or null
                // valueTag skips this report but not the tracking below.
                if (listener != null && this.valueTag != null) {
                    this.listener.onValueChanged(richOption.getId(), String.valueOf(isSelected), this.valueTag);
                }
                // Mode 2 reports one tracking click, for the input only, where modes 0 and 1
                // report two.
                FieldViewBinder.trackFieldClick(this.input, this.eventHandler, richOption);
                return;
            }
        }
    }
}
