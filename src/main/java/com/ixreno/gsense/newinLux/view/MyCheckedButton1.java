/*
 * A button that shows its checked state only through its text colour, and also carries an integer
 * the caller can read and set. XML may supply the starting state, both colours and the integer.
 * onLayout applies the matching colour on each layout pass, while toggle and setChecked change
 * state and colour together. Those two do nothing on a non-clickable view, but isChecked and the
 * flag accessors work regardless.
 */
package com.ixreno.gsense.newinLux.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixreno.gsense.newinLux.R;

public class MyCheckedButton1 extends Button {
    private boolean checked = false;
    /**
     * Text colours for the unchecked and checked states, black and white unless XML sets them.
     */
    private int unCheckTextColor = Color.BLACK;
    private int checkTextColor = Color.WHITE;


    /**
     * Caller-defined integer that plays no part in drawing; it is loaded from the flag attribute.
     */
    private  int flag =  0;

    public MyCheckedButton1(Context context) {
        super(context);
        init(context, null, 0);
    }



    public MyCheckedButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }



    public MyCheckedButton1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }



    private void init(Context context, AttributeSet attrs, int defStyleAttr) {


        if (attrs != null) {
            TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextCheckedButton, defStyleAttr, 0);
            if (mTypeArray != null) {
                int count = mTypeArray.getIndexCount();
                // Only attributes present in XML are visited, so missing ones keep the field
                // defaults.
                for (int i = 0; i < count; i++) {
                    int attr = mTypeArray.getIndex(i);
                    switch (attr) {
                        case R.styleable.MyTextCheckedButton_textChecked: // checked
                            checked = mTypeArray.getBoolean(attr, false);
                            break;
                        case R.styleable.MyTextCheckedButton_checkedTextColor: // checked text color
                            checkTextColor = mTypeArray.getColor(attr, checkTextColor);
                            break;
                        case R.styleable.MyTextCheckedButton_uncheckedTextColor: // unchecked text color
                            unCheckTextColor = mTypeArray.getColor(attr, unCheckTextColor);
                            break;
                        case R.styleable.MyTextCheckedButton_flag: // flag
                            flag =  mTypeArray.getInt(attr,flag);

                            break;
                    }
                }
            }
            mTypeArray.recycle();
        }
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        // The colour is applied at layout because init only stores the state from XML and never
        // calls setTextColor.
        if (checked) {
            setTextColor(checkTextColor);
        } else {
            setTextColor(unCheckTextColor);
        }
    }

    /**
     * Flips the state and recolours the text in one step; while the view is not clickable, the
     * state cannot be changed from code either.
     */
    public void toggle() {
        if (!isClickable()) {
            return;
        }
        checked = !checked;
        if (checked) {
            setTextColor(checkTextColor);
        } else {
            setTextColor(unCheckTextColor);
        }
        invalidate();
    }

    /**
     * Same clickable guard as toggle, so a call on a non-clickable view leaves both state and
     * colour unchanged.
     */
    public void setChecked(boolean checked) {
        if (!isClickable()) {
            return;
        }
        this.checked = checked;
        if (checked) {
            setTextColor(checkTextColor);
        } else {
            setTextColor(unCheckTextColor);
        }
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
