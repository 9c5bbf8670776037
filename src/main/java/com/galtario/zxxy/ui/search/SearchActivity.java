/*
 * Hosts the search screen: a text box with a cancel/search button and a clear button, above a
 * frame that shows either the history fragment or the results fragment. isSearch decides whether
 * the button runs a search or closes the screen, and the TextWatcher keeps it in step with the
 * text, while isResult records whether results are showing. A search starts from the button or
 * from a sticky TYPE1 SearchWordEvent posted by the history list. Both paths end in search(),
 * which records the word, posts a sticky TYPE3 event carrying it and swaps in SearchResFragment.
 */
package com.galtario.zxxy.ui.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.eventwrap.SearchWordEvent;
import com.galtario.zxxy.mvp.iview.ISearchActivityView;
import com.galtario.zxxy.mvp.presenter.SearchActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.BaseTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity<SearchActivityPresenter> implements ISearchActivityView {
    private EditText mEtSearchWord;
    private TextView mTvSearchCancel;
    /** 是否显示搜索按钮或者取消按钮 */
    private boolean isSearch = false;
    /** 是否展示搜索结果 */
    private boolean isResult = false;
    /** 是否输入了单词 */
    private boolean isWord = false;
    private ImageButton mBtnClear;
    private FrameLayout mFlSearch;
    private String word;

    /**
     * Intent extra key for a category id; SearchResFragment reads it from this activity's intent
     * and treats a missing value (-1) as a search without a category.
     */
    public static final String TYPE_ID = "type_id";

    @Override
    protected SearchActivityPresenter createPresenter() {
        return new SearchActivityPresenter(this, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mEtSearchWord = findViewById(R.id.et_search_word);
        mTvSearchCancel = findViewById(R.id.tv_search_cancel);
        mBtnClear = findViewById(R.id.btn_clear);
        mFlSearch = findViewById(R.id.fl_search);
        if (mEtSearchWord.getText().toString().equals("")) {
            mTvSearchCancel.setText(R.string.cancel);
            mBtnClear.setVisibility(View.GONE);
        } else {
            mTvSearchCancel.setText(R.string.search);
            mBtnClear.setVisibility(View.VISIBLE);
            isSearch = true;
        }

        // The history fragment is shown first; search() later replaces it with the results
        // fragment.
        changeFragment(R.id.fl_search, new SearchFragment());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchWordEvent event) {
        word = event.word;
        // search() itself posts a TYPE3 event that this subscriber also receives, so checking for
        // TYPE1 stops that post from starting another search; it only updates word.
        if (event.type == SearchWordEvent.TYPE1) {
            search(word);
        }
    }


    @Override
    protected void initListener() {
        mEtSearchWord.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (mEtSearchWord.getText().toString().trim().equals("")) {
                    mTvSearchCancel.setText(R.string.cancel);
                    mBtnClear.setVisibility(View.GONE);
                    isSearch = false;
                } else {
                    mTvSearchCancel.setText(R.string.search);
                    mBtnClear.setVisibility(View.VISIBLE);
                    isSearch = true;
                }
            }
        });
        mTvSearchCancel.setOnClickListener(view -> {
            if (isSearch) {
                String word = mEtSearchWord.getText().toString().trim();
                search(word);
            } else {
                //关闭搜索框
                finish();
            }
        });
        mBtnClear.setOnClickListener(view -> {
            // When results are showing, clearing returns to the history fragment with normal type
            // and the keyboard open; otherwise only the text is cleared, and the TextWatcher
            // switches the button back to cancel.
            if (isResult) {
                isResult = false;
                mEtSearchWord.setTypeface(Typeface.DEFAULT);
                mEtSearchWord.setText("");
                openKeyboard(mEtSearchWord);
                changeFragment(R.id.fl_search, new SearchFragment());
            } else {
                mEtSearchWord.setText("");
            }
        });
    }

    private void search(String word) {
        // setText fires the TextWatcher at once, which sets isSearch true and labels the button
        // search, so the lines below must come after it to put the button back to cancel.
        mEtSearchWord.setText(word);
        mPresenter.addSearchHistory(word);
        // 展示情况
        mBtnClear.setVisibility(View.VISIBLE);
        isResult = true;
        isSearch = false;
        mTvSearchCancel.setText(R.string.cancel);
        mEtSearchWord.setTypeface(Typeface.DEFAULT_BOLD);
        //失去焦点与关闭键盘
        closeKeyboard();
        mEtSearchWord.clearFocus();
        // Posted before the results fragment is created so that, as a sticky subscriber, it
        // receives this word when it registers.
        EventBus.getDefault().postSticky(SearchWordEvent.getInstance(word, SearchWordEvent.TYPE3));
        changeFragment(R.id.fl_search, new SearchResFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
