package com.galtario.zxxy.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog without title that sits at the bottom of the screen, full width. onCreateView inflates
 * getLayoutId() into view, then calls initView(), initData() and initListener() in that order.
 */
public abstract class BottomDialogFragment extends DialogFragment {

    protected View view;
    protected Context mContext;
    /** Window height in pixels, or WRAP_CONTENT. */
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so it has no title bar; theme 0 keeps the
        // default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so size, background and gravity are set again each time the
        // dialog comes back.
        Window window = requireDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Clearing the decor padding lets MATCH_PARENT reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // height is read here, so a subclass must set it before onStart.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Focuses the field and shows the soft keyboard once the field is laid out.
     */
    public void openKeyboard(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // imm comes from mContext, which onAttach sets; called before attach it throws
        // NullPointerException.
        et.post(() -> imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT));
    }
}
