/*
 * Header bar with a back area, a title, and a right area that holds text and an icon, all set up
 * from XML attributes. The constructor inflates the layout, wires the clicks, then reads the
 * styled values. Back clicks go through a replaceable listener whose default finishes the hosting
 * Activity. Right clicks reach a listener only once one has been set. The title setters change the
 * labels without updating the stored text fields.
 */
package com.galtario.zxxy.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galtario.zxxy.R;

public class TitleBar extends RelativeLayout {

    /**
     * Value given to getResourceId for an absent icon attribute, so the icon checks below can skip
     * it.
     */
    private static final int DEFAULT = -1;
    private String textTitle;
    private String textRight;
    private boolean isHideBack;
    private int titleSize;
    private int iconBack;
    private int iconRight;
    private int colorTitle;
    private int colorRight;
    private TextView tvTitle;
    private TextView tvTitleR;
    private OnBackClickListener onBackClickListener;
    private OnTitleRClickListener onTitleRClickListener;
    private ImageView ivBack;
    private ImageView ivRight;
    private RelativeLayout right;
    private LinearLayout llBack;


    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHeader(context, attrs);
    }

    private void initHeader(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.title_bar, this);

        right = findViewById(R.id.rl_right);
        llBack = findViewById(R.id.head_back);
        tvTitle = findViewById(R.id.head_title);
        tvTitleR = findViewById(R.id.head_title_r);
        ivBack = findViewById(R.id.iv_head_back);
        ivRight = findViewById(R.id.head_icon_r);

        // The default back action casts the context to Activity, so a bar inflated with a
        // non-Activity context throws ClassCastException on a back click.
        onBackClickListener =v-> ((Activity) getContext()).finish();
        // The field is read at click time, so a listener set later replaces the default; the field
        // must not be null when the back area is clicked.
        llBack.setOnClickListener(v-> onBackClickListener.onBackClickListener(v));
        right.setOnClickListener((v)->{
            if (onTitleRClickListener != null) {
                onTitleRClickListener.onTitleRClickListener(v);
            }
        });

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        colorTitle = array.getColor(R.styleable.TitleBar_titleColor, Color.BLACK);
        colorRight = array.getColor(R.styleable.TitleBar_rightTextColor, Color.BLACK);

        textTitle = array.getString(R.styleable.TitleBar_titleText);
        textRight = array.getString(R.styleable.TitleBar_rightTitle);

        isHideBack = array.getBoolean(R.styleable.TitleBar_backIconHidden, false);
        iconBack = array.getResourceId(R.styleable.TitleBar_backIcon, DEFAULT);
        iconRight = array.getResourceId(R.styleable.TitleBar_rightIcon, DEFAULT);

        array.recycle();


        tvTitle.setText(textTitle);
        tvTitle.setTextColor(colorTitle);
        tvTitleR.setText(textRight);
        tvTitleR.setTextColor(colorRight);


        // Icons are applied as view backgrounds, and only when the attribute gave a real resource
        // id.
        if (iconBack != DEFAULT) {
            ivBack.setBackgroundResource(iconBack);
        }
        if (iconRight != DEFAULT) {
            ivRight.setBackgroundResource(iconRight);
        }
        if (isHideBack) {
            // INVISIBLE keeps the back area's space in the layout, unlike GONE.
            llBack.setVisibility(INVISIBLE);
        }
    }

    /**
     * Replaces the default back behaviour, which finishes the Activity.
     */
    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnTitleRClickListener(OnTitleRClickListener onTitleRClickListener) {
        this.onTitleRClickListener = onTitleRClickListener;
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitleR(String str) {
        tvTitleR.setText(str);
    }

    public void setTitleR(int resId) {
        tvTitleR.setText(resId);
    }

    public interface OnBackClickListener {
        void onBackClickListener(View v);
    }

    public interface OnTitleRClickListener {
        void onTitleRClickListener(View v);
    }
}
