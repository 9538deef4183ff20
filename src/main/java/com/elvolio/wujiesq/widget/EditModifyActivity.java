/*
 * Full-screen text editor that gets its starting text, title, hint and optional length limit as
 * intent extras and returns the edited text as its result. onCreate reads the extras, and initView
 * fills the title bar, counter, clear button and editor. The TextWatcher then keeps the clear
 * button, counter and length limit in step with each edit. The confirm button first asks the
 * static validator, if one was registered through setIvalideContent. It finishes with RESULT_OK
 * only when that validator returns an empty message. Because the validator is static, every
 * instance shares it until it is replaced.
 */
package com.elvolio.wujiesq.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.wujiesq.BaseActivity;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.http.WjsqHttpPost;
import com.elvolio.wujiesq.util.Zlog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改页面
 * 
 */
public class EditModifyActivity extends BaseActivity {

    /**
     * Extra holding the text to edit; it is trimmed and cut to MAX_LENGTH before being shown.
     */
    public static final String EDIT_TEXT = "edit_text";

    public static final String EDIT_TITLE = "edit_title";
    public static final String EDIT_CONTENT = "edit_content";
    /**
     * Extra with the length limit; 0 or absent means no limit and hides the counter.
     */
    public static final String MAX_LENGTH = "max_length";
    /**
     * Validator consulted on confirm; being static, it must be set before the activity starts and
     * stays set for later launches.
     */
    public static IValideContent iVc;
    private static Handler mHandler;
    private String edit_text; // 要修改的内容
    /**
     * This default is replaced in onCreate by the EDIT_TITLE extra, which is null when absent; in
     * that case the title bar text is left unset.
     */
    private String edit_title = "编辑";// 要修改的页面的标题
    private String edit_content; // 编辑框提示文字
    private int maxlength = 0; // 最多输入内容

    private EditText editmodifyact;
    private TextView editmodifyactcnt;
    private WjsqHttpPost httpPost;
    private WjsqTitleLinearLayout wjtr_tll;

    /**
     * Shared click handler for the title bar's back and confirm views and the clear button,
     * dispatched by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ly_titleLeft:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.txt_titleright:
                if (iVc != null) {
                    // A non-empty message means the text is rejected: it is shown as a toast and
                    // the activity stays open.
                    String str = iVc.isStringValid(editmodifyact.getText()
                            .toString().trim());
                    if (!str.equals("")) {
                        Toast.makeText(EditModifyActivity.this, str, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                hideSoftKeyboard();
                Zlog.ii("lxm editmodifyact.getText().toString():"
                        + editmodifyact.getText().toString());
                Intent in = new Intent();
                Bundle bl = new Bundle();
                // The untrimmed text is returned under "context"; position is echoed back only
                // when the caller supplied one, so the caller can tell which item was edited.
                bl.putString("context", editmodifyact.getText().toString());
                if (position != -1) {
                    bl.putInt("position", position);
                }

                in.putExtras(bl);
                setResult(RESULT_OK, in);
                finish();

                break;
            case R.id.search_clear:
                editmodifyact.getText().clear();
                break;

            default:
                break;
            }
        };
    };
    private int position;
    ImageButton clearSearch;
    /**
     * Runs on every edit: toggles the clear button and refreshes the counter while text changes,
     * then enforces the limit once the change is applied.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            if (s.length() > 0) {
                clearSearch.setVisibility(View.VISIBLE);
            } else {
                clearSearch.setVisibility(View.INVISIBLE);
            }
            reflashCnttext();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cuts the raw text back to maxlength characters and moves the cursor to the end; for
            // example, a paste giving 12 characters under a limit of 10 keeps the first 10.
            // Skipped when maxlength is 0.
            if (!TextUtils.isEmpty(s)
                    && editmodifyact.getText().length() > maxlength
                    && maxlength > 0) {
                s.delete(maxlength, editmodifyact.getText().length());
                editmodifyact.setText(s);
                editmodifyact.setSelection(s.length());
            }

        }
    };
    InputMethodManager imm;

    /**
     * Activity touch events arrive only when no view consumed them, so a press on empty space
     * hides the soft keyboard from whichever view holds focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击空白处
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            System.out.println("down");
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_modify_activity);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        edit_text = intent.getStringExtra(EDIT_TEXT);
        edit_title = intent.getStringExtra(EDIT_TITLE);
        edit_content = intent.getStringExtra(EDIT_CONTENT);
        maxlength = intent.getIntExtra(MAX_LENGTH, 0);
        // -1 marks that no position was passed, which keeps it out of the result bundle.
        position = intent.getIntExtra(POSITONG, -1);
        this.initView();
    }
    
    public static final String POSITONG = "position";

    private void initView() {
        wjtr_tll = (WjsqTitleLinearLayout) findViewById(R.id.wjsqTitleLinearLayout);
        wjtr_tll.setBackgroundColor(R.color.wjsq_blue);
        if (edit_title != null)
            wjtr_tll.setBackTitleText(edit_title, "确定", listener);

        editmodifyact = (EditText) this.findViewById(R.id.editmodifyact);
        editmodifyact.setSingleLine(false);
        editmodifyactcnt = (TextView) this.findViewById(R.id.editmodifyactcnt);
        // The counter starts at the full limit and reflashCnttext then updates it to the
        // characters remaining.
        editmodifyactcnt.setText(String.valueOf(maxlength));
        if (maxlength == 0) {
            editmodifyactcnt.setVisibility(View.GONE);
        }
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        clearSearch.setOnClickListener(listener);
        editmodifyact.addTextChangedListener(watcher);

        // 延迟弹出软键盘
        final Timer timer = new Timer();
        // Shows the keyboard 200 ms after setup; the task cancels its own Timer so the timer
        // thread ends after this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editmodifyact
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editmodifyact, 0);
                timer.cancel();
            }
        }, 200);
        // Blank or missing starting text leaves the editor empty with the hint showing; otherwise
        // the trimmed text is shown, cut to the limit, with the cursor at its end.
        if (edit_text == null
                || TextUtils.isEmpty(edit_text.trim())) {
            editmodifyact.setHint(edit_content);
            edit_text = (edit_text == null ? null : edit_text.trim());
        } else {
            edit_text = edit_text.trim();
            if (edit_text.length() > maxlength && maxlength > 0) {
                edit_text = edit_text.substring(0, maxlength);
            }
            editmodifyact.setText(edit_text);
            editmodifyact.setSelection(edit_text.length());
        }
    }

    /** 设置接口 **/
    public static void setIvalideContent(IValideContent pivc) {
        iVc = pivc;
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Counts the trimmed text against the limit, so leading and trailing spaces are not counted.
     * With maxlength 10 and 11 trimmed characters, the counter shows -1, the text is replaced by
     * its first 10 characters and a toast appears. That setText fires the watcher again, and the
     * counter settles at 0.
     */
    private void reflashCnttext() {
        if (maxlength != 0) {
            int i = maxlength
                    - editmodifyact.getText().toString().trim().length();
            editmodifyactcnt.setText(String.valueOf(i));
            if (i < 0) {
                editmodifyact.setText(editmodifyact.getText().toString().trim()
                        .substring(0, maxlength));
                editmodifyact.setSelection(maxlength);
                Toast.makeText(EditModifyActivity.this, "输入的内容已达到最大长度", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Closes the activity directly, with no result set here.
     */
    @Override
    protected void finishActivity() {
        finish();
    }
}
