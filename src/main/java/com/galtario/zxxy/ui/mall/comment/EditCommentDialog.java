/*
 * Bottom dialog with a comment field and a send label, which raises the soft keyboard on the field
 * once its listeners are set up.
 */
package com.galtario.zxxy.ui.mall.comment;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BottomDialogFragment;

public class EditCommentDialog extends BottomDialogFragment {

    private AppCompatEditText mEtCommentContent;
    private TextView mTvSend;

    @Override
    protected void initView() {
        mEtCommentContent = view.findViewById(R.id.et_comment_content);
        mTvSend = view.findViewById(R.id.tv_send);
    }

    @Override
    protected void initListener() {
        // 显示键盘
        openKeyboard(mEtCommentContent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_comment;
    }

    @Override
    protected void initData() {

    }
}
