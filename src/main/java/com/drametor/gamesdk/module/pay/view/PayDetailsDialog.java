/*
 * Shows an order's goods name, price and amount to pay, plus a list of pay types, and lets the
 * user pick one and start the payment. show must be used to open it: super.show runs onCreate on
 * first display, which binds the views and creates the PayModel that initData and the click
 * handler need. Choosing a row updates the pay channel in MemoryCache, the method text and
 * payType. "Pay now" sends orderId and payType to PayModel.pullUpPayment and, on success, opens
 * PayActivity with the returned address. The back button dismisses the dialog and calls closePay
 * on the callback.
 */
package com.drametor.gamesdk.module.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.drametor.gamesdk.common.base.BaseDialog;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.PayTypeDTO;
import com.drametor.gamesdk.common.bean.PullUpResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.config.ThemeConfig;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.MappingDerUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.common.view.widget.PayRadioButton;
import com.drametor.gamesdk.module.pay.adapter.PayDetailsAdapter;
import com.drametor.gamesdk.module.pay.mvp.PayModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 描述：支付详情弹框
 */
public class PayDetailsDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivPayReturn;
    private TextView tvPayDetailsGoodsName;
    private TextView tvPayDetailsAmount;
    private TextView tvPayDiscount;
    private TextView tvPayMethod;
    private TextView tvPayDetailsDiscountAmount;
    private RelativeLayout linPayDetailsImmediately;
    private RecyclerView rvPayDetailsList;
    /**
     * Replaced in show by the order's pay types, which may be null; the adapter then shows no
     * rows.
     */
    private List<PayTypeDTO> list = new ArrayList<>();
    private Context context;
    private Activity activity;
    private PayStatusCallBack payStatusCallBack;
    private PayModel mPayModel;
    /**
     * Both are sent to pullUpPayment. payType starts as the action of entry 0 and changes with
     * each row click; it stays null when there are no pay types.
     */
    private String orderId, payType;

    public PayDetailsDialog(Context context, Activity activity, int themeResId) {
        // The activity is the dialog's owner; the separate context is only used to build the
        // list's layout manager.
        super(activity, themeResId);
        this.context = context;
        this.activity = activity;
    }

    private void bindView() {
        ivPayReturn = findViewById(MappingDerUtil.getResource(activity, "id", "iv_pay_return"));
        ivPayReturn.setOnClickListener(this);
        tvPayDetailsGoodsName = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_goods_name"));
        tvPayDetailsAmount = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_amount"));
        tvPayDiscount = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_discount"));
        tvPayMethod = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_method"));
        tvPayDetailsDiscountAmount = findViewById(MappingDerUtil.getResource(activity, "id", "tv_pay_details_discount_amount"));
        linPayDetailsImmediately = findViewById(MappingDerUtil.getResource(activity, "id", "lin_pay_detail_immediately"));
        linPayDetailsImmediately.setBackgroundResource(ThemeConfig.getPayRoundBackground(activity));
        linPayDetailsImmediately.setOnClickListener(this);
        rvPayDetailsList = findViewById(MappingDerUtil.getResource(activity, "id", "rv_pay_details_list"));
    }

    private void init() {
        mPayModel = new PayModel();
    }

    public void show(CreateOrderResult result, PayStatusCallBack payStatusCallBack) {
        // This must come first: on first display it runs onCreate, so the views exist before
        // initData uses them.
        super.show();
        this.payStatusCallBack = payStatusCallBack;
        // 获取支付方式集合
        list = result.getPayType();
        // 设置默认支付方式
        if (null != list && list.size() > 0) {
            // The first pay type is the default channel. The adapter checks the row of this
            // channel, and initData takes payType from entry 0.
            MemoryCache.getInstance().setPayChannel(list.get(0).getName());
        }
        // Runs after the default channel is set, so the adapter's first bind checks the row for
        // that channel.
        initData(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is picked by orientation at creation. Both layouts must hold every id that
        // bindView looks up, or findViewById returns null.
        if (CommonUtils.isHorizontalScreen(getContext())) {
            setContentView(MappingDerUtil.getResource(activity, "layout", "pay_details_landscape_layout"));
        } else {
            setContentView(MappingDerUtil.getResource(activity, "layout", "pay_details_portrait_layout"));
        }
        // 设置点击外部不消失
        setCancelable(false);
        bindView();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public void initData(CreateOrderResult result) {
        // 列表布局设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvPayDetailsList.setLayoutManager(linearLayoutManager);
        // The adapter shares this list object, so positions from clicks index the same entries
        // used below.
        PayDetailsAdapter payDetailsAdapter = new PayDetailsAdapter(activity, list, new ViewOnClickCallback() {
            @Override
            public void onClick(int position) {
                // 点击选中的可选框
                // 首先取消全部选中
                refreshRadioButtonStatus(linearLayoutManager);
                // 获取点击项
                View view = linearLayoutManager.findViewByPosition(position);
                // A clicked row is on screen, so it is found; if it were not, this throws
                // NullPointerException instead of failing on the next line.
                Objects.requireNonNull(view);
                // 获取控件
                PayRadioButton payRadioButton = view.findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_details_icon_optional_box"));
                // 设置选中
                payRadioButton.setChecked(true);
                // 设置支付渠道
                MemoryCache.getInstance().setPayChannel(list.get(position).getName());
                // 展示支付方式
                tvPayMethod.setText(String.format("支付方式：%s", list.get(position).getName()));

                // 记录支付类型
                payType = list.get(position).getAction();
            }
        });

        // 设置列表
        rvPayDetailsList.setAdapter(payDetailsAdapter);
        // 存入订单id
        orderId = result.getOrderId();
        // 存入默认支付类型
        if (null != list && list.size() > 0) {
            // Matches the channel set in show, so the checked row, the method text and payType
            // agree before any click.
            payType = list.get(0).getAction();
            tvPayMethod.setText(String.format("支付方式：%s", list.get(0).getName()));
        }
        // 商品信息
        tvPayDetailsGoodsName.setText(String.format("商品：%s", result.getGoodsName()));
        // 价格信息
        tvPayDetailsAmount.setText(String.format("￥：%s元", result.getAmount()));
        tvPayDiscount.setText("折扣：无折扣");
        // The amount to pay is shown apart from the list price, which the line above sets from
        // getAmount.
        tvPayDetailsDiscountAmount.setText(String.format("实付金额：￥%s", result.getPayAmount()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name at each click and compared with the clicked view's id.
        if (id == MappingDerUtil.getResource(activity, "id", "iv_pay_return")) {
            // 点击返回按钮 关闭弹框
            dismiss();
            // closePay runs after dismiss; in PayModule it calls the listener's onPayClose.
            payStatusCallBack.closePay();
        } else if (id == MappingDerUtil.getResource(activity, "id", "lin_pay_detail_immediately")) {
            // 触发 立即支付
            DialogManagePool.getInstance().showLoadingDialog(activity);
            // 拉起支付
            mPayModel.pullUpPayment(SharePreferencesCache.getToken(), orderId, payType, new CallBackListener<PullUpResult>() {
                @Override
                public void onSuccess(PullUpResult result) {
                    // 将拉起支付得到的url 存入intent中跳转到支付界面
                    DialogManagePool.getInstance().dismissLoadingDialog();
                    Intent intent = new Intent(activity, PayActivity.class);
                    // PayActivity reads this extra under the same key in its onCreate.
                    intent.putExtra("url", result.getUrl());
                    activity.startActivity(intent);
                    // The dialog is closed only on success; on failure it stays open so another
                    // try or another pay type can be chosen.
                    dismiss();
                }

                @Override
                public void onFailure(int messageCode, int subCode, String message) {
                    DialogManagePool.getInstance().dismissLoadingDialog();
                    // 拉起失败
                    ToastUtil.show(getContext(), message);
                }
            });
        }
    }

    /**
     * Unchecks every row that is laid out. findViewByPosition returns null for an off-screen row;
     * the adapter checks such a row by the chosen pay channel when it is bound again.
     */
    private void refreshRadioButtonStatus(LinearLayoutManager linearLayoutManager) {
        for (int i = 0; i < list.size(); i++) {
            View item = linearLayoutManager.findViewByPosition(i);
            if (item == null) {
                continue;
            }
            PayRadioButton button = item.findViewById(MappingDerUtil.getResource(activity, "id", "rbtn_pay_details_icon_optional_box"));
            // Only unchecks; the click handler then checks the clicked row.
            button.setChecked(false);
        }
    }
}
