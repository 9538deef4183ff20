/*
 * Collects a brand-entry application (contact name, phone, brand name, category and an optional
 * description) and submits it through BrandEnterPresenter. onCreate starts loading categories,
 * which the presenter hands back through setCategories, and then pre-fills the contact fields from
 * the logged-in user. The category picker is a CountryCodeDialog fed with the presenter's option
 * list, and its confirm button reports back to this activity's onClick, which records the selected
 * index. On submit the fields are validated in order and the stored index picks the category id. A
 * success callback then shows a dialog whose confirm and close both finish the activity.
 */
package com.elvolio.wujiesq.brand;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.base.BaseMVPActivity;
import com.elvolio.wujiesq.brand.contract.BrandEnterContract.BrandEnterView;
import com.elvolio.wujiesq.brand.presenter.BrandEnterPresenter;
import com.elvolio.wujiesq.pojo.BrandCategories;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.util.CountryCodeDialog;
import com.elvolio.wujiesq.util.CustomDialog;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.ToastUtils;
import com.elvolio.wujiesq.v2.util.EventTracker;
import com.elvolio.wujiesq.v2.widget.ShapeButton;
import com.elvolio.wujiesq.widget.WjsqTitleLinearLayout;

import java.util.List;

public class EnteringBrandActivity extends BaseMVPActivity<BrandEnterPresenter> implements BrandEnterView, View.OnClickListener {


    private WjsqTitleLinearLayout titleLayout;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText brandNameEdit;
    private EditText describeEdit;
    private TextView categoryView;
    private ImageView inputIcon;
    private TextView inputTipsView;
    private String name;
    private String phone;
    private String brandName;
    private String category;
    private String describe;
    /**
     * Filled by setCategories; submit reads the category id from it by selectedCategoryIndex.
     */
    private List<BrandCategories> categories;
    /**
     * Rows shown in the picker. Element 1 of each row is the label written into categoryView, and
     * the list is fetched from the presenter again each time the picker opens.
     */
    private List<String[]> categoryOptions;
    /**
     * Set on picker confirm and used at submit to index categories, so the picker options and
     * categories are expected to share one order.
     */
    private int selectedCategoryIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_enter);
        presenter = new BrandEnterPresenter(this, context);
        // The callback for this request only stores the list in a field, so asking before the
        // views exist touches no view.
        presenter.loadCategories();
        initViews();
    }

    private void initViews() {
        initTitle();
        initFields();
        fillUserInfo();
        setupDescribeWatcher();
    }

    private void initTitle() {
        titleLayout = (WjsqTitleLinearLayout) findViewById(R.id.wjsq_title);
        titleLayout.setTitleBackground(R.color.wjsq_title_bg);
        titleLayout.setTitle("品牌入驻申请", this);
    }

    private void initFields() {
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        brandNameEdit = (EditText) findViewById(R.id.edit_brand_name);
        categoryView = (TextView) findViewById(R.id.tv_category);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        ShapeButton shapeButton = (ShapeButton) findViewById(R.id.btn_commit);
        inputIcon = (ImageView) findViewById(R.id.iv_input);
        inputTipsView = (TextView) findViewById(R.id.tv_input_tips);
        categoryView.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
    }

    private void fillUserInfo() {
        UserInfor userInfor = WjsqApplication.getInstance().getUserInfor();
        if (userInfor != null) {
            String realname = userInfor.getRealname();
            String uid = userInfor.getUid();
            String phone = userInfor.getUsername();
            // When the account's real name equals its uid, the name counts as not set. The field
            // is left blank, so the user must type a name before validation passes.
            if (uid.equals(realname)) {
                nameEdit.setText("");
            } else {
                nameEdit.setText(realname);
            }
            // The account's username is used as the contact phone.
            phoneEdit.setText(phone);
        }
    }

    private void setupDescribeWatcher() {
        // The input icon's left margin is the hint's drawn width plus 10dp, which places it just
        // after the hint text. For example, a hint measuring 120px plus 10dp at 30px gives a 150px
        // margin.
        float realHintLen = describeEdit.getPaint().measureText(describeEdit.getHint().toString()) + Utils.dip2px(context, 10.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputIcon.getLayoutParams();
        params.setMargins((int) realHintLen, Utils.dip2px(context, 5.0F), 0, 0);
        inputIcon.setLayoutParams(params);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputIcon.setVisibility(s.toString().length() > 0 ? View.GONE : View.VISIBLE);
                // Shows how many characters remain out of 150; typing 30 characters shows "120".
                inputTipsView.setText((150 - s.length()) + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showCategoryPicker() {
        categoryOptions = presenter.getCategoryOptions();
        int screenWidth = WjsqApplication.getInstance().getScreenWidth();
        int screenHeight = WjsqApplication.getInstance().getScreenHeight();
        // Passing this as the listener routes the dialog's confirm click to onClick under
        // R.id.btn_confirm. The current category text is passed in as well.
        CountryCodeDialog.show(categoryView.getText().toString(), categoryOptions, context, screenWidth, screenHeight, this, this.titleLayout);
    }

    /**
     * Also copies the trimmed inputs into the fields that submit reads, so it must run before
     * presenter.submit. Checks stop at the first failure with a single toast, and the description
     * is never required.
     */
    private boolean validateInputs() {
        name = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        brandName = brandNameEdit.getText().toString().trim();
        category = categoryView.getText().toString().trim();
        describe = describeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showTextToast(context, "请输入您的姓名");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast(context, "请输入您的联系电话");
            return false;
        }
        if (TextUtils.isEmpty(brandName)) {
            ToastUtils.showTextToast(context, "请输入品牌名称");
            return false;
        }
        // The category counts as unselected while the view still shows the placeholder text; any
        // other text passes.
        if ("请选择分类".equals(category)) {
            ToastUtils.showTextToast(context, "请选择品牌分类");
            return false;
        }
        return true;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showTextToast(context, msg);
    }

    @Override
    public void setCategories(List<BrandCategories> brandCategories) {
        // Only stored here; the picker reads its rows from presenter.getCategoryOptions.
        categories = brandCategories;
    }

    @Override
    protected void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_titleLeft:
                onBack();
                break;
            case R.id.tv_category:
                Utils.hideSoftInput(this);
                showCategoryPicker();
                break;
            case R.id.btn_confirm:
                // The dialog is reached through CountryCodeDialog's static accessors, so this
                // branch relies on showCategoryPicker having opened it first.
                CountryCodeDialog.getDialog().dismiss();
                selectedCategoryIndex = CountryCodeDialog.getSelectedIndex();
                // An index outside the options leaves the previous label and color unchanged,
                // although selectedCategoryIndex still takes the new value.
                if (selectedCategoryIndex < categoryOptions.size()) {
                    String cate = categoryOptions.get(selectedCategoryIndex)[1];
                    categoryView.setText(cate);
                    categoryView.setTextColor(getResources().getColor(R.color.wjsq_gray));
                }
                break;
            case R.id.btn_commit://点击提交
                EventTracker.onEvent(context,"brand_enter_submit");
                if (!validateInputs()) {
                    return;
                }
                // The app's uid is sent as the token.
                String token = WjsqApplication.getInstance().uid;
                // selectedCategoryIndex is set only by a picker confirm. Validation requires one
                // indirectly, because it rejects the placeholder label.
                String categoryId = categories.get(selectedCategoryIndex).getId();
                presenter.submit(token, phone, name, brandName, categoryId, describe);
                break;
        }
    }

    @Override
    public void onSubmitSuccess() {
        EventTracker.onEvent(context,"brand_enter_submit_success");
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setTitle("提交成功");
        builder.setMessage("你已经成功发布品牌入驻申请,系统会提交给工作人员审核,请耐心等候。");
        // Both confirming and closing the success dialog finish the activity, so the form cannot
        // be submitted again from this screen.
        builder.setPositiveButton("确定", this::onDialogDismiss);
        builder.setOnCloseListener(this::closeDialog);
        builder.show();
    }

    final void onDialogDismiss(DialogInterface dialog, int which) {
        finish();
    }

    private void closeDialog(DialogInterface dialogInterface) {
        finish();
    }
}
