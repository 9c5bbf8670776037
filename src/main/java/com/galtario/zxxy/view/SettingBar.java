/*
 * Row layout with a left and a right label whose texts and colors come from XML attributes and can
 * be changed later in code. Each constructor inflates the row into itself, looks up both labels,
 * then applies the styled values. The setters keep the fields and the labels in step.
 */
package com.galtario.zxxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galtario.zxxy.R;

public class SettingBar extends RelativeLayout {

    private String textL;
    private String textR;
    private TextView mTvL;
    private TextView mTvR;

    private int colorL;

    private int colorR;

    public SettingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSetting(context, attrs);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSetting(context, attrs);
    }

    public SettingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSetting(context, attrs);
    }

    private void initSetting(Context context, AttributeSet attrs) {

        // Inflating with this as root attaches the layout's views to this row, so the findViewById
        // calls below can find both labels.
        LayoutInflater.from(context).inflate(R.layout.setting_bar, this);

        mTvL = findViewById(R.id.setting_text);
        mTvR = findViewById(R.id.setting_right);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);

        // A missing color attribute falls back to alpha_90_black; a missing text attribute gives
        // null, which leaves the label empty.
        colorL = array.getColor(R.styleable.SettingBar_leftColor, getResources().getColor(R.color.alpha_90_black));
        colorR = array.getColor(R.styleable.SettingBar_rightColor, getResources().getColor(R.color.alpha_90_black));
        textL = array.getString(R.styleable.SettingBar_leftText);
        textR = array.getString(R.styleable.SettingBar_rightText);

        // The typed array is recycled only after every value has been read, since it must not be
        // used afterwards.
        array.recycle();

        mTvL.setText(textL);
        mTvR.setText(textR);
        mTvL.setTextColor(colorL);
        mTvR.setTextColor(colorR);
    }

    public void setTextL(String textL) {
        this.textL = textL;
        mTvL.setText(textL);
    }

    public void setTextR(String textR) {
        this.textR = textR;
        mTvR.setText(textR);
    }

    public String getTextR() {
        // Returns what the label currently shows, trimmed, rather than the textR field.
        return mTvR.getText().toString().trim();
    }

    public void setColorL(int colorL) {
        this.colorL = colorL;
        mTvL.setTextColor(colorL);
    }

    public void setColorR(int colorR) {
        this.colorR = colorR;
        mTvR.setTextColor(colorR);
    }
}
